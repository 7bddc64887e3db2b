/*
 * Leaf node of a mall tree list, holding one item's id, name, image and two prices.
 */
package com.torritia.tianding.model.bean.other

import com.chad.library.adapter.base.entity.node.BaseNode

data class ProviderBeanMallChildNode(
    var id: Int,
    var name: String,
    var picUrl: String,
    var counterPrice: Double,
    var retailPrice: Double
) : BaseNode() {
    /**
     * Returns null, so this node has no children.
     */
    override val childNode: MutableList<BaseNode>?
        get() = null
}
