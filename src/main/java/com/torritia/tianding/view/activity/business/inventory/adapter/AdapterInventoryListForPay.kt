/*
 * Binds each inventory record into the reconciliation row layout, with labels chosen by the type
 * fixed at construction. Types 1 and 3 show purchase price, quantity and total. Types 2 and 4 show
 * a sale quantity derived from the sale total and the sale unit price. Any other type fills only
 * the name, spec, model and time rows.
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

class AdapterInventoryListForPay : BaseQuickAdapter<BeanInventoryInfo, AdapterInventoryListForPay.InventoryViewHolder> {
    val mContext: Context
    val type: Int

    constructor(mContext: Context, data: MutableList<BeanInventoryInfo>, type: Int) : super(
        R.layout.item_reconciliation,
        data,
    )

    {
        this.mContext = mContext
        this.type = type
    }

    override fun convert(helper: InventoryViewHolder, item: BeanInventoryInfo) {
        helper.text1.text = "名称: " + item.name
        helper.text2.text = "规格: " + item.partsGuige
        helper.text3.text = "型号: " + item.partsXinghao
        if (type == 1 || type == 3) {
            helper.text4.text = "采购单价: " + item.price
            helper.text5.text = "采购数量: " + item.count
            helper.text7.text = "总价: " + item.partsPriceCount
            var state: Int? = item.partsArrearsState
            // A null state fails the first test, so null or any value other than 2 leaves text8 as
            // it was.
            if (state != null && state == 2){
                helper.text8.text = "欠款采购"
            }
        } else if (type == 2 || type == 4) {
            // In the sale quantity below, if either the sale total or the sale unit price is null,
            // the let chain yields null, and string concatenation prints it as the text null.
            helper.text4.text = "采购单价: " + item.price
            // sale quantity = sale total / sale unit price
            helper.text5.text = "销售数量: " +
                    item.partsPriceSaleCount?.toDouble()
                        ?.let { item.partsPriceSale?.toDouble()?.let { it1 -> ArithmeticUtils.div(it, it1,2) } }   +"  销售单价:" + item.partsPriceSale
            helper.text7.text = "销售总价: " + item.partsPriceSaleCount
            var state: Int? = item.partsArrearsState
            if (state != null && state == 2){
            helper.text8.text = "欠款出货"

        }
        }
        // Keeps the first 10 characters of addTime, so a non-null value shorter than 10 characters
        // throws; a null addTime prints as null.
        helper.text6.text = "入库时间:" + item.addTime?.substring(0,10)
    }

    class InventoryViewHolder(v: View) : BaseViewHolder(v) {
        /**
         * Each view is looked up on first access and then reused for later binds of this holder.
         */
        val text1  : TextView by lazy { v.findViewById(R.id.quotaInfo1) }
        val text2  : TextView by lazy { v.findViewById(R.id.quotaInfo2) }
        val text3  : TextView by lazy { v.findViewById(R.id.quotaInfo3) }
        val text4  : TextView by lazy { v.findViewById(R.id.quotaInfo4) }
        val text5  : TextView by lazy { v.findViewById(R.id.quotaInfo5) }
        val text6  : TextView by lazy { v.findViewById(R.id.quotaInfo6) }
        val text7  : TextView by lazy { v.findViewById(R.id.quotaInfo7) }
        val text8  : TextView by lazy { v.findViewById(R.id.quotaInfo8) }

    }
}
