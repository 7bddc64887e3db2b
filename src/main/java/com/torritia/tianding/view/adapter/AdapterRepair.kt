/*
 * Binds one repair sheet per row: labelled text fields, a status word, and two horizontal lists.
 * Materials go through Adapterfittings and images through AdapterImageShow, which gets a
 * RepairImageClickListener holding this adapter, the image adapter, the item and the holder. Each
 * optional block is hidden when its data is null or empty and shown again otherwise, because
 * holders are reused across rows.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanRepairItem
import java.math.BigDecimal

/**
 * 维修单列表: one row per repair sheet, with its materials and images.
 */
class AdapterRepair(val mContext: Context, data: MutableList<BeanRepairItem>) :
    BaseQuickAdapter<BeanRepairItem, AdapterRepair.RepairHolder>(R.layout.item_repair, data) {

    override fun convert(helper: RepairHolder, item: BeanRepairItem) {
        helper.mOrderId.text = "单号: ${item.orderno ?: ""}"
        // Any status other than 0, 1 or 2 gives empty text, so a reused row never keeps the last
        // status.
        helper.mStatus.text = when (item.status) {
            0 -> "欠款/待确认"
            1 -> "完成"
            2 -> "签约挂账"
            else -> ""
        }
        // Holders are reused, so the company row is set both ways.
        if (item.companyName.isNullOrEmpty() && item.driverName.isNullOrEmpty()) {
            helper.mCompanyLayout.visibility = View.GONE
        } else {
            helper.mCompanyLayout.visibility = View.VISIBLE
            // When only one of the two names is present, the other line shows its label with
            // nothing after it.
            helper.mCompanyName.text = "车队: ${item.companyName ?: ""}"
            helper.mDriverName.text = "车辆: ${item.driverName ?: ""}"
        }
        // 金额以分为单位
        helper.mTotal.text = "合计: ${BigDecimal.valueOf(item.total.toLong()).divide(BigDecimal(100))} 元"
        helper.mTime.text = "开单时间: ${item.addTime}"
        // Null pay and update times show the label with nothing after it.
        helper.mPayTime.text = "支付时间: ${item.payTime ?: ""}"
        helper.mUpdateTime.text = "更新时间: ${item.updateTime ?: ""}"
        helper.mDesc.text = item.description ?: ""

        if (item.material.isNullOrEmpty()) {
            helper.mMaterialRecycler.visibility = View.GONE
        } else {
            helper.mMaterialRecycler.visibility = View.VISIBLE
            // A new layout manager and adapter are made on every bind, replacing whatever the
            // reused holder had from its last row.
            helper.mMaterialRecycler.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            // The !! cannot throw here, since this branch runs only when material is neither null
            // nor empty; toMutableList hands the adapter its own list.
            helper.mMaterialRecycler.adapter =
                Adapterfittings(mContext, item.material!!.toMutableList(), false, helper.mMaterialRecycler)
        }

        if (item.image.isNullOrEmpty()) {
            helper.mImageRecycler.visibility = View.GONE
        } else {
            helper.mImageRecycler.visibility = View.VISIBLE
            helper.mImageRecycler.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            val mAdapter = AdapterImageShow(mContext, item.image!!.toMutableList(), false, helper.mImageRecycler)
            // The listener keeps this row's item and holder, so a tap opens the viewer on this
            // sheet's images.
            mAdapter.setOnItemClickListener(RepairImageClickListener(this, mAdapter, item, helper))
            helper.mImageRecycler.adapter = mAdapter
        }
    }

    /**
     * Each view is looked up once per holder, on first access.
     */
    class RepairHolder(view: View) : BaseViewHolder(view) {
        val mOrderId: TextView by lazy(RepairHolderOrderId(view))
        val mStatus: TextView by lazy(RepairHolderStatus(view))
        val mTime: TextView by lazy(RepairHolderTime(view))
        val mCompanyLayout: LinearLayout by lazy(RepairHolderCompanyLayout(view))
        val mCompanyName: TextView by lazy(RepairHolderCompanyName(view))
        val mDriverName: TextView by lazy(RepairHolderDriverName(view))
        val mPayTime: TextView by lazy(RepairHolderPayTime(view))
        val mTotal: TextView by lazy(RepairHolderTotal(view))
        val mUpdateTime: TextView by lazy(RepairHolderUpdateTime(view))
        val mDesc: TextView by lazy(RepairHolderDesc(view))
        val mImageRecycler: RecyclerView by lazy(RepairHolderImageRecycler(view))
        val mMaterialRecycler: RecyclerView by lazy(RepairHolderMaterialRecycler(view))
    }
}
