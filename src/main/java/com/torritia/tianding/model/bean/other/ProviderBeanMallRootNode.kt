/*
 * Titled parent node of the mall tree list; its children come straight from childData.
 */
package com.torritia.tianding.model.bean.other

import com.chad.library.adapter.base.entity.node.BaseNode

data class ProviderBeanMallRootNode(
    val childData: MutableList<BaseNode>, //孩子数据
    val title: String //标题
) : BaseNode() {
    override val childNode: MutableList<BaseNode>?
        get() = childData

}
