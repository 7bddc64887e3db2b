/*
 * Binds each quota application to an item_driver_quota row, writing driver, applicant, amount and
 * both remarks as labelled text and turning the numeric status into a label. BaseQuickAdapter
 * inflates the layout, wraps it in a DriverHolder and calls convert per position, so one holder is
 * rebound to many records.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanQuotaData

class AdapterDriverQuotaList(val mContext: Context, data: MutableList<BeanQuotaData>) :
        BaseQuickAdapter<BeanQuotaData, AdapterDriverQuotaList.DriverHolder>(R.layout.item_driver_quota, data) {
    override fun convert(helper: DriverHolder, item: BeanQuotaData) {
        helper.text1.text = "驾驶员姓名:${item.toNikeName}"
        helper.text2.text = "驾驶员电话:${item.toNikePhone}"
        helper.text3.text = "申请人:${item.nikeName}"
        helper.text4.text = "申请人电话:${item.nikePhone}"
        helper.text5.text = "申请额度:${item.price}  元"
        helper.text6.text = "申请备注:${item.content}"
        helper.text7.text = "审批备注:${item.startsContent}"
        // Status 1, 2 and 3 map to pending, approved and failed; any other value skips the
        // assignment, so text8 keeps whatever an earlier record bound to this holder left there.
        when (item.starts) {
            1 -> helper.text8.text = "申请待批准"
            2 -> helper.text8.text = "已批准"
            3 -> helper.text8.text = "申请失败"
            else -> {

            }
        }
    }

    /**
     * Each view is looked up on first access and then cached for the holder's life.
     */
    class DriverHolder(v: View) : BaseViewHolder(v) {
        val text1 by lazy { v.findViewById<TextView>(R.id.quotaInfo1) }
        val text2 by lazy { v.findViewById<TextView>(R.id.quotaInfo2) }
        val text3 by lazy { v.findViewById<TextView>(R.id.quotaInfo3) }
        val text4 by lazy { v.findViewById<TextView>(R.id.quotaInfo4) }
        val text5 by lazy { v.findViewById<TextView>(R.id.quotaInfo5) }
        val text6 by lazy { v.findViewById<TextView>(R.id.quotaInfo6) }
        val text7 by lazy { v.findViewById<TextView>(R.id.quotaInfo7) }
        val text8 by lazy { v.findViewById<TextView>(R.id.quotaInfo8) }
    }
}
