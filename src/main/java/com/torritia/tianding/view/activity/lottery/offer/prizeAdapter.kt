/*
 * Binds BeanGoods items into item_prize rows for BaseQuickAdapter. Each row loads the item's
 * picture through GlideApp and shows its name and a price text. When the retail and counter prices
 * differ, both are shown, and the counter price is styled through SpanUtils.
 */
package com.torritia.tianding.view.activity.lottery.offer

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

class prizeAdapter(val mContext: Context, data: MutableList<BeanGoods>) : BaseQuickAdapter<BeanGoods, prizeAdapter.prizeViewHolder>(R.layout.item_prize,data) {
    override fun convert(helper: prizeViewHolder, item: BeanGoods) {
        // A colour resource fills the image while it loads and when loading fails.
        GlideApp.with(mContext)
                .load(item.picUrl)
                .placeholder(R.color._FF_707070)
                .error(R.color._FF_707070)
                .into(helper.mImage)
        helper.mTitle.text=item.name
        // Equal prices give one figure; otherwise, for retail 99 and counter 129, the text is "¥99
        // ¥129" and the trailing "¥129" is passed to SpanUtils with size 24, a grey colour and
        // strikethrough.
        helper.mPrice.text=if(item.retailPrice==item.counterPrice){
            String.format("￥"+ item.retailPrice)
        }else{
            val price = String.format("¥%s  ¥%s", item.retailPrice,item.counterPrice)
            SpanUtils(mContext, price).last(String.format("¥%s", item.counterPrice)).size(24).textColor(R.color._FF_9c9c9c).strikethrough()
        }
    }

    class prizeViewHolder(v: View) : BaseViewHolder(v) {
        /**
         * Each lookup runs on first access and is then kept for this holder.
         */
        val mImage: ImageView by lazy { v.findViewById<ImageView>(R.id.Item_prize_Image) }
        val mTitle : TextView by lazy { v.findViewById<TextView>(R.id.Item_prize_Name) }
        val mPrice : TextView by lazy { v.findViewById<TextView>(R.id.Item_prize_Price) }
        val mIntegral : TextView by lazy { v.findViewById<TextView>(R.id.Item_prize_integral) }
    }
}
