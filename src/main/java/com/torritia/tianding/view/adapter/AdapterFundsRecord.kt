/*
 * Shows balance log entries as rows of remark, signed amount and time, converting the stored
 * amount to yuan; one adapter-wide flag picks the sign for every row.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanBalanceLog

import java.math.BigDecimal

class AdapterFundsRecord(data: MutableList<BeanBalanceLog>) :
        BaseQuickAdapter<BeanBalanceLog, AdapterFundsRecord.RecordHolder>(R.layout.item_funds_record, data) {

    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit setPay below;
     * changing the flag does not rebind rows already shown.
     */
    @set:JvmName("pay")
    var isPay = false
    fun setPay(b: Boolean) { isPay = b }

    /**
     * Example: money 1234 shows 12.34, while 1200 shows 12 because the quotient keeps only the
     * scale it needs; dividing by 100 always terminates, so divide cannot throw here.
     */
    override fun convert(helper: RecordHolder, item: BeanBalanceLog) {
        helper.mTips.text = item.remark
        // money is divided by 100 before being shown in yuan
        helper.mFunds.text = if (this.isPay) {
            ("-" + BigDecimal.valueOf(item.money.toLong()).divide(BigDecimal(100)).toString() + "元")
        } else {
            ("+" + BigDecimal.valueOf(item.money.toLong()).divide(BigDecimal(100)).toString() + "元")
        }
        helper.mTime.text = item.payTime
    }

    class RecordHolder(v: View) : BaseViewHolder(v) {
        val mTips by lazy { v.findViewById<TextView>(R.id.Item_FundsRecord_Tips) }
        val mFunds by lazy { v.findViewById<TextView>(R.id.Item_FundsRecord_Funds) }
        val mTime by lazy { v.findViewById<TextView>(R.id.Item_FundsRecord_Time) }
    }
}
