/*
 * Shows collected goods in a grid: BaseQuickAdapter inflates item_goods_grid for each row and
 * wraps it in a CollectViewHolder. It then calls convert for each position, which loads the
 * picture through GlideApp and fills in the name and price text.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.BeanCollect

class AdapterCollectList(
    val mContext: Context, data: MutableList<BeanCollect>
) : BaseQuickAdapter<BeanCollect, AdapterCollectList.CollectViewHolder>(R.layout.item_goods_grid, data) {
    override fun convert(helper: CollectViewHolder, item: BeanCollect) {
        // While the picture loads, and if it fails, the same flat colour shows, so an empty URL
        // still leaves a filled tile.
        GlideApp.with(mContext)
            .load(item.picUrl).placeholder(R.color._FF_707070)
            .error(R.color._FF_707070)
            .into(helper.mImage)
        helper.mTitle.text = item.name
        helper.mPrice.text = java.lang.String.format("¥ " + item.retailPrice)
    }
    class CollectViewHolder(
        v: View
    ) : BaseViewHolder(v){
        /**
         * Each lookup runs findViewById once, on first access. The view is then cached for the
         * life of the holder, so later binds of a recycled holder skip the search.
         */
        val mImage by lazy { v.findViewById<ImageView>(R.id.Item_GoodsGrid_Image) }
        val mTitle by lazy { v.findViewById<TextView>(R.id.Item_GoodsGrid_Name) }
        val mPrice by lazy { v.findViewById<TextView>(R.id.Item_GoodsGrid_Price) }
    }
}
