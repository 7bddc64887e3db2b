/*
 * Binds each BeanInventoryInfo into a recycled item_reconciliation row through
 * InventoryViewHolder. The constructor's type picks the wording: 1 and 3 show purchase price,
 * count and total, while 2 and 4 show purchase and sale prices, a derived sale quantity and the
 * sale total.
 */
package com.torritia.tianding.view.activity.business.inventory.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.ArithmeticUtils
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

class AdapterReconciliation(val mContext: Context, data: MutableList<BeanInventoryInfo>, val type : Int) :
    BaseQuickAdapter<BeanInventoryInfo, AdapterReconciliation.InventoryViewHolder>(R.layout.item_reconciliation, data) {

    override fun convert(helper: InventoryViewHolder, item: BeanInventoryInfo) {
        helper.text1.text = "名称: ${item.name}"
        helper.text2.text = "规格: ${item.partsGuige}"
        helper.text3.text = "型号: ${item.partsXinghao}"
        // Cleared first because holders are recycled. The arrears label below is written only when
        // partsArrearsState is 2, so a reused row would otherwise keep an earlier row's label.
        helper.text8.text = ""

        when(type){
            1,3->{
                helper.text4.text = "采购单价: ${item.price}"
                helper.text5.text = "采购数量: ${item.count}"
                helper.text7.text = "总价: ${item.partsPriceCount}"
                if (item.partsArrearsState == 2){
                    helper.text8.text = "欠款采购"
                }
            }
            2,4->{
                helper.text4.text = "采购单价: ${item.price}  销售单价:${item.partsPriceSale}"
                // quantity = total sale price / unit sale price
                helper.text5.text = "销售数量: ${ item.partsPriceSaleCount?.toDouble()?.let { total -> item.partsPriceSale?.toDouble()?.let { ArithmeticUtils.div(total, it, 2) } }}"
                // The quantity above is this total divided by partsPriceSale. If either is null,
                // the let chain yields null and the row shows null.
                helper.text7.text = "销售总价: ${item.partsPriceSaleCount}"
                if (item.partsArrearsState == 2){
                    helper.text8.text = "欠款出货"
                }
            }
        }

        // Keeps only the first ten characters of addTime. A null value prints as null, while a
        // non-null string shorter than ten characters throws.
        helper.text6.text = "入库时间:"+item.addTime?.substring(0,10)
    }

    /**
     * Each TextView is looked up by id on first access and cached for the holder's lifetime, so
     * rebinding a recycled row skips findViewById.
     */
    class InventoryViewHolder(v: View) : BaseViewHolder(v) {
        val text1 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo1) }
        val text2 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo2) }
        val text3 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo3) }
        val text4 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo4) }
        val text5 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo5) }
        val text6 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo6) }
        val text7 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo7) }
        val text8 : TextView by lazy { v.findViewById<TextView>(R.id.quotaInfo8) }
    }
}
