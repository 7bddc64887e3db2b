/*
 * Binds offer entries to item_my_offer rows through BaseQuickAdapter. convert copies each item's
 * name and price into the holder, and the holder looks up those views lazily on first use.
 */
package com.torritia.tianding.view.activity.lottery.offer

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.view.activity.lottery.bean.BeanOfferInfo

class AdapterOffer (val mContext: Context, data:MutableList<BeanOfferInfo>)
    : BaseQuickAdapter<BeanOfferInfo, AdapterOffer.DriverHolder>(R.layout.item_my_offer, data){
    override fun convert(helper: DriverHolder, item: BeanOfferInfo) {
        helper.name.text = item.name
        helper.price.text = item.price
    }
    class DriverHolder(v:View): BaseViewHolder(v)
    {
        val name: TextView by lazy { v.findViewById<TextView>(R.id.offerName) }
        val price: TextView by lazy { v.findViewById<TextView>(R.id.offerPrice) }
        /**
         * Looked up as a Button but typed as TextView, which Button extends; convert never touches
         * this view.
         */
        val offerBt: TextView by lazy { v.findViewById<Button>(R.id.offerBT) }
    }
}
