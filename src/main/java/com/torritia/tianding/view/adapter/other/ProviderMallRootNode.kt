/*
 * Binds the top-level title row of the same node list under view type 4096. Each node is cast to
 * ProviderBeanMallRootNode and its title is shown.
 */
package com.torritia.tianding.view.adapter.other

import android.widget.TextView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.other.ProviderBeanMallRootNode

/**
 * 一级父项
 */
class ProviderMallRootNode : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 4096
    override val layoutId: Int
        get() = R.layout.provider_mall_goods_root

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        // A node of another type throws ClassCastException, so only root nodes may be mapped to
        // view type 4096.
        val node = data as ProviderBeanMallRootNode
        helper.getView<TextView>(R.id.Provider_MallGoods_Root_Title).apply {
            text = node.title
        }
    }
}
