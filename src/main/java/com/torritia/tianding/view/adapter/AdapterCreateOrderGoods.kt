/*
 * Binds order goods to item_order_goods rows: for each BeanOrderGoods, convert loads its picture
 * with GlideApp, fills in the name, the first specification and a styled price-and-quantity line,
 * and shows or hides the evaluation view according to the adapter-wide isEvaluation flag.
 * OrderGoodsHolder supplies the row's views, each found on first use and then reused by that
 * holder.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.BeanOrderGoods

class AdapterCreateOrderGoods(
    data: MutableList<BeanOrderGoods>,
    private val mContext: Context,
    var isEvaluation: Boolean = false
) : BaseQuickAdapter<BeanOrderGoods, AdapterCreateOrderGoods.OrderGoodsHolder>(R.layout.item_order_goods, data) {

    override fun convert(helper: OrderGoodsHolder, item: BeanOrderGoods) {
        // The same gray color shows while the picture loads and when it fails to load.
        GlideApp.with(mContext).load(item.picUrl).placeholder(R.color._FF_9c9c9c).error(R.color._FF_9c9c9c).into(helper.mImage)
        helper.mTitle.text = item.goodsName
        // Expects at least one specification; only the first is shown.
        helper.mDetail.text = item.specifications[0]
        // With price 12.5 and number 2 the text is "¥ 12.5  x 2"; the color and size calls follow
        // last("x 2"), which picks out the quantity part.
        helper.mPrice.text = SpanUtils(mContext, String.format("¥ " + item.price + "  x " + item.number))
            .last("x " + item.number).textColor(R.color._FF_464646).size(26)
        // isEvaluation is read at bind time, so changing it affects only rows bound afterwards.
        helper.mEvaluation.visibility = if (isEvaluation) View.VISIBLE else View.GONE
    }

    class OrderGoodsHolder(v: View) : BaseViewHolder(v) {
        val mImage: ImageView by lazy { v.findViewById<ImageView>(R.id.Item_OrderGoods_Image) }
        val mTitle: TextView by lazy { v.findViewById<TextView>(R.id.Item_OrderGoods_Title) }
        val mPrice: TextView by lazy { v.findViewById<TextView>(R.id.Item_OrderGoods_Price) }
        val mDetail: TextView by lazy { v.findViewById<TextView>(R.id.Item_OrderGoods_Detail) }
        val mEvaluation: SuperTextView by lazy { v.findViewById<SuperTextView>(R.id.Item_OrderGoods_Evaluation) }
    }
}
