/*
 * Binds shopping cart entries to item_cart_goods rows. It loads the product picture with Glide and
 * shows the selection state, name, first specification, price and quantity. A full bind goes
 * through the two-argument convert. A partial bind passes a Bundle whose keys name what changed,
 * so only the selection icon or the quantity views are redrawn and the image is not reloaded. The
 * holder finds each view lazily on first access and keeps it afterwards.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.InitImgRes
import com.torritia.tianding.app.utils.initSvgColor
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.BeanCartGoods

class AdapterCartGoods(data: MutableList<BeanCartGoods>, private val mContext: Context) :
    BaseQuickAdapter<BeanCartGoods, AdapterCartGoods.CartHolder>(R.layout.item_cart_goods, data) {

    override fun convert(helper: CartHolder, item: BeanCartGoods) {
        GlideApp.with(mContext).load(item.picUrl)
            .placeholder(R.color._FF_9c9c9c)
            .error(R.color._FF_9c9c9c)
            .into(helper.mImage)
        // The remove icon is tinted gray when the quantity is exactly 1 and black otherwise; for
        // example, a number of 3 gives black.
        initSvgColor(InitImgRes(R.drawable.ic_svg_remove, if (item.number == 1) R.color._FF_9c9c9c else R.color.Color_Black, helper.mRemove, mContext))
        helper.mSelectImage.setImageResource(if (item.checked) R.drawable.ic_svg_radio_select else R.drawable.ic_svg_radio_select_no)
        helper.mTitle.text = item.goodsName
        // Only the first specification is shown, so the list must hold at least one entry.
        helper.mDetail.text = item.specifications[0]
        helper.mPrice.text = String.format("¥ " + item.price)
        helper.mNumber.text = item.number.toString()
    }

    override fun convert(helper: CartHolder, item: BeanCartGoods, payloads: List<Any>) {
        // Only the first payload is read, and it must be a Bundle. Its values are never used, only
        // its key names. Keys other than the two constants fall through the when untouched.
        val bundle = payloads[0] as Bundle
        val keySet = bundle.keySet()
        for (key in keySet) {
            when (key) {
                SELECT_CHANGE -> {
                    helper.mSelectImage.setImageResource(if (item.checked) R.drawable.ic_svg_radio_select else R.drawable.ic_svg_radio_select_no)
                }
                NUMBER_CHANGE -> {
                    initSvgColor(InitImgRes(R.drawable.ic_svg_remove, if (item.number == 1) R.color._FF_9c9c9c else R.color.Color_Black, helper.mRemove, mContext))
                    helper.mNumber.text = item.number.toString()
                }
            }
        }
    }

    class CartHolder(v: View) : BaseViewHolder(v) {
        val mImage: ImageView by kotlin.lazy { v.findViewById<ImageView>(R.id.Item_CartGoods_Image) }
        val mSelectImage: ImageView by kotlin.lazy { v.findViewById<ImageView>(R.id.Item_CartGoods_Select) }
        val mTitle: TextView by kotlin.lazy { v.findViewById<TextView>(R.id.Item_CartGoods_Title) }
        val mPrice: TextView by kotlin.lazy { v.findViewById<TextView>(R.id.Item_CartGoods_Price) }
        val mRemove: ImageView by kotlin.lazy { v.findViewById<ImageView>(R.id.Item_CartGoods_Remove) }
        val mAdd: ImageView by kotlin.lazy { v.findViewById<ImageView>(R.id.Item_CartGoods_Add) }
        val mNumber: TextView by kotlin.lazy { v.findViewById<TextView>(R.id.Item_CartGoods_Count) }
        val mClear: ImageView by kotlin.lazy { v.findViewById<ImageView>(R.id.Item_CartGoods_Clear) }
        val mDetail: TextView by kotlin.lazy { v.findViewById<TextView>(R.id.Item_CartGoods_Detail) }
    }

    /**
     * Bundle keys a caller puts in the payload to request the matching partial redraw in the
     * three-argument convert.
     */
    companion object {
        const val SELECT_CHANGE = "SELECT_CHANGE"
        const val NUMBER_CHANGE = "NUMBER_CHANGE"
    }

}
