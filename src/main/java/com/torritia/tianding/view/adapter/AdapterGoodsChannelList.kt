/*
 * Lists goods channels by name, one item_goods_channel_list row each.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanChannel

class AdapterGoodsChannelList(data: MutableList<BeanChannel>) :
        BaseQuickAdapter<BeanChannel, AdapterGoodsChannelList.ItemViewHolder>(R.layout.item_goods_channel_list, data) {

    override fun convert(helper: ItemViewHolder, item: BeanChannel) {
        helper.mTitle.text = item.name
    }

    class ItemViewHolder(v: View) : BaseViewHolder(v) {
        /**
         * Looked up eagerly when the holder is built; the !! makes a layout lacking this id fail
         * at creation rather than at bind time.
         */
        val mTitle: TextView = v.findViewById<TextView>(R.id.Item_WidgetPopup_GoodsChannelList_Title)!!
    }
}
