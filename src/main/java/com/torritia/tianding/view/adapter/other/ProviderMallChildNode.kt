/*
 * Binds one goods cell in a node-based multi-type list. The node is cast to
 * ProviderBeanMallChildNode. Its picture is loaded with a gray placeholder, and a price line shows
 * the retail price next to a restyled counter price. View type 4097 keeps these cells apart from
 * the root provider's 4096.
 */
package com.torritia.tianding.view.adapter.other

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.other.ProviderBeanMallChildNode

/**
 * 子项
 */
class ProviderMallChildNode(val mContext: Context) : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 4097
    override val layoutId: Int
        get() = R.layout.item_goods_grid

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        // A node of any other type reaching this provider throws ClassCastException.
        val node = data as ProviderBeanMallChildNode
        GlideApp.with(mContext).load(node.picUrl).placeholder(R.color._FF_707070)
            .error(R.color._FF_707070)
            .into(helper.getView<ImageView>(R.id.item_goods_image))
        helper.getView<TextView>(R.id.goods_name).text = node.name
        helper.getView<TextView>(R.id.goods_des).apply {
            // E.g. retail 9.9 and counter 12 give "¥9.9  ¥12". The chained size 24, gray color and
            // strikethrough are applied to the trailing "¥12" part selected by last.
            text = SpanUtils(mContext, String.format("¥%s  ¥%s", node.retailPrice, node.counterPrice)).last(String.format("¥%s", node.counterPrice)).size(24).textColor(R.color._FF_9c9c9c).strikethrough()
        }
    }
}
