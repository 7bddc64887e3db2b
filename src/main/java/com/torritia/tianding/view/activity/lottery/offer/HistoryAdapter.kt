/*
 * Adapts offer entries to item_prize rows. The holder lazily finds the image, name, price and
 * integral views for each row.
 */
package com.torritia.tianding.view.activity.lottery.offer

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.view.activity.lottery.bean.BeanOfferInfo

class HistoryAdapter(val mContext: Context, data: MutableList<BeanOfferInfo>)
    :BaseQuickAdapter<BeanOfferInfo, HistoryAdapter.prizeViewHolder>(R.layout.item_prize, data)
{
    override fun convert(helper: prizeViewHolder, item: BeanOfferInfo) {
    }
    /**
     * Each lazy lookup runs findViewById on first access only, so a recycled holder reuses the
     * views it already found.
     */
    class prizeViewHolder(v:View):BaseViewHolder(v)
    {
        val mImage: ImageView by lazy { v.findViewById<ImageView>(R.id.Item_prize_Image) }
        val mTitle: TextView by lazy { v.findViewById<TextView>(R.id.Item_prize_Name) }
        val mPrice: TextView by lazy { v.findViewById<TextView>(R.id.Item_prize_Price) }
        val mIntegral: TextView by lazy { v.findViewById<TextView>(R.id.Item_prize_integral) }
    }
}
