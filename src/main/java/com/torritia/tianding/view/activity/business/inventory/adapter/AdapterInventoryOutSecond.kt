/*
 * Shows outbound stock rows with name, unit price and stock, each with a count the user raises or
 * lowers by buttons. Counts live in selectedCounts, keyed by the bean object itself. When a
 * recycled row is bound to another item, convert restores that item's own count, or the layout's
 * starting text if none was set. Each bind sets new click listeners that capture the current item,
 * replacing those left from the row's earlier item.
 */
package com.torritia.tianding.view.activity.business.inventory.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

class AdapterInventoryOutSecond(
    val mContext: Context,
    data: MutableList<BeanInventoryInfo>
) :

    BaseQuickAdapter<BeanInventoryInfo, AdapterInventoryOutSecond.ViewHolder>(
        R.layout.item_inventory_out_scound,
        data,
    ) {

    /**
     * Identity keys mean two distinct bean objects with equal contents still keep separate counts.
     */
    private val selectedCounts = java.util.IdentityHashMap<BeanInventoryInfo, Int>()

    override fun convert(helper: ViewHolder, item: BeanInventoryInfo) {
        helper.mTitle.text = item.name
        helper.price.text = "单价:" + item.price
        helper.inventory.text = "库存:" + item.count
        helper.item_inventory_Count.text = selectedCounts[item]?.toString() ?: helper.defaultCount

        helper.item_inventory_Remove.setOnClickListener {
            // The count is kept per item in selectedCounts and shown in the TextView; toInt throws
            // NumberFormatException if the text is not a plain integer.
            var count = helper.item_inventory_Count.text.toString().toInt()
            // The count stops at 0; a press at 0 changes neither the text nor the map.
            if (count > 0) {
                helper.item_inventory_Count.text = (count - 1).toString()
                selectedCounts[item] = count - 1
            }
        }
        helper.item_inventory_Add.setOnClickListener {
            var count = helper.item_inventory_Count.text.toString().toInt()
            helper.item_inventory_Count.text = (count + 1).toString()
            selectedCounts[item] = count + 1
        }
    }

    class ViewHolder(v: View) : BaseViewHolder(v) {
        val mTitle: TextView by lazy { v.findViewById(R.id.name) }
        val del: ImageView by lazy { v.findViewById(R.id.imageView2) }
        val price: TextView by lazy { v.findViewById(R.id.textView11) }
        val inventory: TextView by lazy { v.findViewById(R.id.textView16) }
        val item_inventory_Count: TextView by lazy { v.findViewById(R.id.item_inventory_Count) }
        /**
         * Read eagerly when the holder is created, before any bind writes to the view, so it holds
         * the count text from the layout itself.
         */
        val defaultCount: String = v.findViewById<TextView>(R.id.item_inventory_Count).text.toString()
        val item_inventory_Remove: ImageView by lazy { v.findViewById(R.id.item_inventory_Remove) }
        val item_inventory_Add: ImageView by lazy { v.findViewById(R.id.item_inventory_Add) }
    }
}
