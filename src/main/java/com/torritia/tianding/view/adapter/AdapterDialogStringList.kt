/*
 * Shows BeanIdNameList entries as rows of item_inventory_list_view_popup, writing each entry's
 * name into the row's single text view.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList

class AdapterDialogStringList(data: MutableList<BeanIdNameList>) : BaseQuickAdapter<BeanIdNameList, AdapterDialogStringList.AdapterDialogStringListHolder>(R.layout.item_inventory_list_view_popup, data) {
    
    override fun convert(helper: AdapterDialogStringListHolder, item: BeanIdNameList) {
        // mName is looked up once when the holder is built; the safe call sets no text if that
        // view was not found.
        helper.mName?.text = item.name
    }

    class AdapterDialogStringListHolder(v: View) : BaseViewHolder(v) {
        val mName = v.findViewById<TextView>(R.id.tv_statistical_content_text)
    }

}
