/*
 * Binds goods entries to item_goods_grid cells. Each picture is loaded with Glide, with a gray
 * color shown while loading and on error. The name and retail price are set as text.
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
import com.torritia.tianding.model.bean.BeanGoods

class AdapterCashVoucher(val mContext: Context, data: MutableList<BeanGoods>) :
    BaseQuickAdapter<BeanGoods, AdapterCashVoucher.CashHolder>(R.layout.item_goods_grid, data) {

    override fun convert(helper: CashHolder, item: BeanGoods) {
        GlideApp.with(mContext).load(item.picUrl).placeholder(R.color._FF_707070).error(R.color._FF_707070).into(helper.mImage)
        helper.mTitle.text = item.name
        // The price shows as the ¥ sign and a space, followed by the retail price's string form.
        helper.mPrice.text = String.format("¥ " + item.retailPrice)
    }

    /**
     * Views are found lazily on first access and then kept. integral and coupon are never read in
     * convert, so their lookup never runs here.
     */
    class CashHolder(v: View) : BaseViewHolder(v) {
        val mImage: ImageView by kotlin.lazy { v.findViewById<ImageView>(R.id.Item_GoodsGrid_Image) }
        val mTitle: TextView by kotlin.lazy { v.findViewById<TextView>(R.id.Item_GoodsGrid_Name) }
        val mPrice: TextView by kotlin.lazy { v.findViewById<TextView>(R.id.Item_GoodsGrid_Price) }
        val integral: TextView by kotlin.lazy { v.findViewById<TextView>(R.id.Item_GoodsGrid_integral) }
        val coupon: TextView by kotlin.lazy { v.findViewById<TextView>(R.id.Item_GoodsGrid_coupon) }
    }
}
