/*
 * Binds inventory entries into rows of item_inventory, writing each field into its own TextView
 * behind a fixed Chinese label. The labels cover part name, spec, model, stock count, entry date,
 * unit price, own serial number, location, supplier, entry source and remark. Holder views are
 * found on first access and then reused.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanInventoryData

class AdapterInventoryList(data: MutableList<BeanInventoryData>) :
    BaseQuickAdapter<BeanInventoryData, AdapterInventoryList.InventoryHolder>(R.layout.item_inventory, data)
{

    override fun convert(helper: InventoryHolder, item: BeanInventoryData) {
        // Values go through string templates, so a null field shows as the text "null" after its
        // label.
        helper.text1.setText("配件名称:${item.name}")
        helper.text2.setText("配件规格:${item.partsGuige}")
        helper.text3.setText("配件型号:${item.partsXinghao}")
        helper.text4.setText("库存数量:${item.count}")
        // Keeps the first ten characters of the entry time, so a "yyyy-MM-ddTHH:mm:ss" value shows
        // only its date part. A non-null value shorter than ten characters makes substring throw,
        // and a null value prints "null".
        helper.text5.setText("入库日期:${item.dateT?.substring(0,10)}")
        helper.text6.setText("入库单价:${item.price}")
        helper.text9.setText("自编号:${item.serialNumber}")
        helper.text10.setText("摆放位置:${item.site}")
        helper.text11.setText("供应商:${item.supply}")
        // type1 picks the entry-source label: 1 for manually entered goods, 2 for mall goods. Any
        // other value leaves text7 unchanged.
        if (item.type1==1) {
            helper.text7.setText("商品录入:手录商品")
        } else if (item.type1==2) {
            helper.text7.setText("商品录入:商城商品")
        }
        helper.text8.setText("备注:${item.partsContent}")
    }

    class InventoryHolder(v: View) : BaseViewHolder(v) {
        val text1 by lazy { v.findViewById<TextView>(R.id.item_inventory_text1) }
        val text2 by lazy { v.findViewById<TextView>(R.id.item_inventory_text2) }
        val text3 by lazy { v.findViewById<TextView>(R.id.item_inventory_text3) }
        val text4 by lazy { v.findViewById<TextView>(R.id.item_inventory_text4) }
        val text5 by lazy { v.findViewById<TextView>(R.id.item_inventory_text5) }
        val text6 by lazy { v.findViewById<TextView>(R.id.item_inventory_text6) }
        val text7 by lazy { v.findViewById<TextView>(R.id.item_inventory_text7) }
        val text8 by lazy { v.findViewById<TextView>(R.id.item_inventory_text8) }
        val text9 by lazy { v.findViewById<TextView>(R.id.item_inventory_text9) }
        val text10 by lazy { v.findViewById<TextView>(R.id.item_inventory_text10) }
        val text11 by lazy { v.findViewById<TextView>(R.id.item_inventory_text11) }
    }
}
