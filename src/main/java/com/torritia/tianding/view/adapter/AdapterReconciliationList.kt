/*
 * Binds each reconciliation record to a row of item_reconciliation: convert fills eight TextViews
 * held by DriverHolder with names, dates and fees, then styles the last two as settlement labels.
 * The adapter-wide type picks which flags drive those labels. The holder's saved default sizes let
 * a recycled row go back to its layout size after being set to 30 px.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.result.ResultActivityReconciliationData

class AdapterReconciliationList(mContext: Context, data: MutableList<ResultActivityReconciliationData.list>, type: Int) :
    BaseQuickAdapter<ResultActivityReconciliationData.list, AdapterReconciliationList.DriverHolder>(R.layout.item_reconciliation,data) {

    val mContext = mContext
    /**
     * Read on every bind, so changing it affects only rows bound afterwards; a value other than 1
     * or 2 leaves text7 and text8 as the recycled row last had them.
     */
    var type = type

    override fun convert(helper: DriverHolder, item: ResultActivityReconciliationData.list) {

        helper.text1.text ="修理厂名称: ${item.xiuName}"
        helper.text2.text ="驾驶员名称: ${item.jiaName}"
        // The !! throws on a null time, and substring keeps the first 10 characters, e.g. the date
        // of a "yyyy-MM-dd HH:mm:ss" value; a shorter string throws.
        helper.text3.text ="支付时间: ${item.payTime!!.substring(0,10)}"
        helper.text4.text ="开单时间: ${item.addTime!!.substring(0,10)}"
        // Amounts are divided by 100 for display; with integer fields the remainder is dropped, so
        // 12345 shows as 123.
        helper.text5.text ="支付明细: 材料费:${item.materialFee / 100} 元; 工时费:${item.workhoursFee / 100} 元; 其他费用:${item.otherFee / 100} 元"
        helper.text6.text ="费用总计: ${item.total / 100} 元"

        // 1: internal and platform settlement, 2: platform settlement only
        when(type){
            1 ->{
                // Set to VISIBLE explicitly because a recycled row may have been hidden by the
                // type 2 branch.
                helper.text7.visibility = View.VISIBLE
                if (item.isPriceWuliuend == 0){
                    helper.text7.text = "内部未核销(点击核销)"
                    // Unsettled labels use a fixed 30 raw pixels, not scaled by density; the
                    // settled branch restores the default size so a recycled row doesn't keep 30
                    // px.
                    helper.text7.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f)
                    helper.text7.setTextColor(ContextCompat.getColor(mContext, R.color._FF_E3493D))
                }else{
                    helper.text7.text = "内部已结算"
                    helper.text7.setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.text7DefaultSize)
                    helper.text7.setTextColor(ContextCompat.getColor(mContext, R.color.ff669900))
                }

                if (item.isPriceEnd == 0){
                    helper.text8.text = "平台未结算"
                    helper.text8.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f)
                    helper.text8.setTextColor(ContextCompat.getColor(mContext, R.color._FF_E3493D))
                }else{
                    helper.text8.text = "平台已结算"
                    helper.text8.setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.text8DefaultSize)
                    helper.text8.setTextColor(ContextCompat.getColor(mContext, R.color.ff669900))
                }
            }
            2 ->{
                helper.text7.visibility = View.GONE
                // This mode reads isPriceXiuliend, not isPriceEnd, to pick the platform label.
                if (item.isPriceXiuliend == 0){
                    helper.text8.text = "平台未结算"
                    helper.text8.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f)
                    helper.text8.setTextColor(ContextCompat.getColor(mContext, R.color._FF_E3493D))
                }else{
                    helper.text8.text = "平台已结算"
                    helper.text8.setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.text8DefaultSize)
                    helper.text8.setTextColor(ContextCompat.getColor(mContext, R.color.ff669900))
                }
            }
        }
    }

    class DriverHolder(v: View) : BaseViewHolder(v)  {
        val text1:TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo1) }
        val text2:TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo2) }
        val text3:TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo3) }
        val text4:TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo4) }
        val text5:TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo5) }
        val text6:TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo6) }
        val text7:TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo7) }
        val text8:TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo8) }
        /**
         * Read eagerly when the holder is built, before convert resizes the view, so it keeps the
         * layout's size in pixels, matching the COMPLEX_UNIT_PX used to restore it.
         */
        val text7DefaultSize: Float = v.findViewById<TextView>(R.id.quotaInfo7).textSize
        val text8DefaultSize: Float = v.findViewById<TextView>(R.id.quotaInfo8).textSize
    }

}
