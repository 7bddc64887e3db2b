/*
 * Binds points-record entries into rows of the item_funds_record layout, showing each entry's
 * remark, signed amount and creation time. The holder looks up each view lazily on first use.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanIntegralRecord

class AdapterIntegraRecord(data: MutableList<BeanIntegralRecord.integralRecord>)
    :BaseQuickAdapter<BeanIntegralRecord.integralRecord, AdapterIntegraRecord.RecordHolder>(
    R.layout.item_funds_record, data) {

    override fun convert(helper: RecordHolder, item: BeanIntegralRecord.integralRecord) {
        helper.mTips.text = item.remark
        // Type 2 is shown as a deduction and type 1 as a gain, so num 50 becomes "-50" or "+50".
        // Any other type leaves the amount text as the recycled view already had it.
        if(item.type ==2){
            helper.mFunds.text="-"+item.num.toString()
        }else if(item.type==1){
            helper.mFunds.text="+"+item.num.toString()
        }
        helper.mTime.text=item.createTime
    }

    class RecordHolder(v: View) : BaseViewHolder(v) {
        val mTips by lazy { v.findViewById<TextView>(R.id.Item_FundsRecord_Tips) }
        val mFunds by lazy { v.findViewById<TextView>(R.id.Item_FundsRecord_Funds) }
        val mTime by lazy { v.findViewById<TextView>(R.id.Item_FundsRecord_Time) }
    }
}
