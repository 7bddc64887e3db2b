/*
 * Fills a goods grid cell with each item's image, name and price, adding the counter price beside
 * the retail price only when the two differ.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.BeanGoods

class AdapterGoodsList(val mContext: Context, data: MutableList<BeanGoods>) :
        BaseQuickAdapter<BeanGoods, AdapterGoodsList.GoodsViewHolder>(R.layout.item_goods_grid, data) {

    override fun convert(helper: GoodsViewHolder, item: BeanGoods) {
        // Glide loads picUrl into the cell; the grey colour fills the image while loading and when
        // the load fails.
        GlideApp.with(this.mContext).load(item.picUrl).placeholder(R.color._FF_707070).error(R.color._FF_707070).into(helper.mImage)
        helper.mTitle.text = item.name
        // Prices are compared with equals; for example retail 99 and counter 129 build "¥99
        // ¥129", and only the trailing "¥129" gets the styling.
        helper.mPrice.text = if (item.retailPrice == item.counterPrice) {
            "\uFFE5${item.retailPrice}".format()
        } else {
            // counter price is shown smaller, grey and struck through
            SpanUtils(mContext, "¥%s  ¥%s".format(item.retailPrice, item.counterPrice))
                    .last("¥%s".format(item.counterPrice)).size(24)
                    .textColor(R.color._FF_9c9c9c).strikethrough()
        }
    }

    class GoodsViewHolder(v: View) : BaseViewHolder(v) {
        val mImage by lazy { v.findViewById<ImageView>(R.id.Item_GoodsGrid_Image) }
        val mTitle by lazy { v.findViewById<TextView>(R.id.Item_GoodsGrid_Name) }
        val mPrice by lazy { v.findViewById<TextView>(R.id.Item_GoodsGrid_Price) }
    }
}
