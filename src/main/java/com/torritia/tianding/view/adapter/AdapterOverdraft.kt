/*
 * Shows overdraft records as rows of a BaseQuickAdapter list. Each row is built from
 * item_overdraft and wrapped in an OverdraftHolder. convert then fills the holder's TextViews with
 * labeled text taken from one ResponseCreateOverdraft. The record's status sets both the status
 * wording and the color of the repayment-date text, and an empty name hides its row.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft

class AdapterOverdraft(data: MutableList<ResponseCreateOverdraft>): BaseQuickAdapter<ResponseCreateOverdraft,AdapterOverdraft.OverdraftHolder>(R.layout.item_overdraft,data) {
    override fun convert(helper:OverdraftHolder, item: ResponseCreateOverdraft) {
        helper.title.text = "标题: ${item.title}"
        helper.content.text ="内容: ${item.titleContent}"
        // Only status 0, 1 and 2 set the text and color, so any other value keeps whatever a
        // reused holder last showed.
        if (item.status==0){
            helper.status.text ="欠款状态:待确认"
            helper.repayment.setTextColor(ContextCompat.getColor(App.mApplication, R.color._FF_333333))
        }
        if (item.status==1) {
            helper.status.text="欠款状态:欠款已产生,待还款"
            helper.repayment.setTextColor(ContextCompat.getColor(App.mApplication, R.color._FF_E3493D))
        }
        if (item.status==2) {
            helper.status.text="欠款状态:已结清,已还款"
            helper.repayment.setTextColor(ContextCompat.getColor(App.mApplication, R.color._FF_333333))
        }
        // Visibility is set in both branches because holders are reused, so a row hidden for one
        // item must be shown again for the next.
        if(!item.nikeName.isNullOrEmpty()){
            helper.nikeName.visibility = View.VISIBLE
            helper.nikeName.text ="借款人: ${item.nikeName}"
        }else{
            helper.nikeName.visibility = View.GONE
        }
        if(!item.toNikeName.isNullOrEmpty()){
            helper.toNikeName.visibility = View.VISIBLE
            helper.toNikeName.text ="欠款人: ${item.toNikeName}"
        }else{
            helper.toNikeName.visibility = View.GONE
        }

        helper.arrearsContent.text ="费用明细:${item.arrearsContent}"

        // This keeps the first ten characters, and a null time stays null, which the template
        // prints as "null".
        var time=item.time?.substring(0,10)
        helper.repayment.text="约定还款时间:$time"

        helper.price.text ="费用合计:${item.price}元"
    }

    /**
     * The lazy lookups run findViewById once per holder, on first access, and convert reuses the
     * result on every later bind.
     */
    class OverdraftHolder(v: View): BaseViewHolder(v){
        val title by lazy { v.findViewById<TextView>(R.id.Item_title) }
        val content by lazy { v.findViewById<TextView>(R.id.Item_content) }
        val arrearsContent by lazy { v.findViewById<TextView>(R.id.Item_arrearsContent) }
        val nikeName by lazy { v.findViewById<TextView>(R.id.Item_nikeName) }
        val toNikeName by lazy { v.findViewById<TextView>(R.id.Item_toNikeName) }
        val repayment by lazy { v.findViewById<TextView>(R.id.Item_repayment) }
        val status by lazy { v.findViewById<TextView>(R.id.Item_status) }
        val price by lazy { v.findViewById<TextView>(R.id.Item_price) }
    }

}
