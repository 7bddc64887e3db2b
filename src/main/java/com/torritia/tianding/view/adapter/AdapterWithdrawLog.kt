/*
 * Binds each withdrawal record to a row of item_withdraw_log, writing every field into a
 * TipsShowView through its mContentString. The amount is turned from a whole count of hundredths
 * into a decimal, and the status code is mapped to a label. The description row is hidden when
 * there is no text. The holder looks its views up lazily, on first use.
 */
package com.torritia.tianding.view.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanWithdrawLog
import com.torritia.tianding.view.widget.TipsShowView

import java.math.BigDecimal

class AdapterWithdrawLog(data: MutableList<BeanWithdrawLog>) : BaseQuickAdapter<BeanWithdrawLog, AdapterWithdrawLog.WithdrawLogHolder>(R.layout.item_withdraw_log,data){
    override fun convert(helper: WithdrawLogHolder, item: BeanWithdrawLog) {
        helper.mOrder.mContentString = item.orderno
        helper.mBank.mContentString = item.userbank
        helper.mBankId.mContentString = item.userbankno
        // The amount is cut to a Long and then divided by 100 as a BigDecimal, so the result is
        // exact and the division always ends: 12345 gives "123.45元" and 100 gives "1元".
        helper.mPrice.mContentString = BigDecimal.valueOf(item.amount.toLong()).divide(BigDecimal(100)).toString() +"元"
        helper.mTime.mContentString = item.addTime
        helper.mStatus.mContentString = when(item.status){
            0 -> "未处理"
            1 -> "提现完成"
            2 -> "等待审核"
            3 -> "审核未通过，请查看说明"
            4 -> "审核完成等待拨款"
            else -> "错误！请联系客服"
        }
        // Visibility is set in both branches because holders are recycled, so a row hidden for one
        // record must be shown again for the next.
        if (item.description.isNullOrEmpty()){
            helper.mDescription.visibility = View.GONE
        }else{
            helper.mDescription.visibility = View.VISIBLE
            helper.mDescription.mContentString = item.description
        }
    }

    class WithdrawLogHolder(v: View): BaseViewHolder(v){
        val mOrder by lazy { v.findViewById<TipsShowView>(R.id.Item_WithdrawLog_Order) }
        val mBank by lazy { v.findViewById<TipsShowView>(R.id.Item_WithdrawLog_Bank) }
        val mBankId by lazy { v.findViewById<TipsShowView>(R.id.Item_WithdrawLog_BankID) }
        val mPrice by lazy { v.findViewById<TipsShowView>(R.id.Item_WithdrawLog_Price) }
        val mTime by lazy { v.findViewById<TipsShowView>(R.id.Item_WithdrawLog_Time) }
        val mStatus by lazy { v.findViewById<TipsShowView>(R.id.Item_WithdrawLog_Status) }
        val mDescription by lazy { v.findViewById<TipsShowView>(R.id.Item_WithdrawLog_Description) }
    }

}
