/*
 * Shows mall goods as a two-level node tree in one list. Root nodes use a full-span provider, so
 * they take a whole row in a grid, and child nodes use the child provider. getItemType maps each
 * node's class to a type constant, and the library uses that value to pick the provider that
 * renders the node.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.torritia.tianding.model.bean.other.ProviderBeanMallChildNode
import com.torritia.tianding.model.bean.other.ProviderBeanMallRootNode
import com.torritia.tianding.view.adapter.other.ProviderMallChildNode
import com.torritia.tianding.view.adapter.other.ProviderMallRootNode

class AdapterMallGoodsList(val mContext: Context) :
	BaseNodeAdapter(null)
{
	init
	{
		//多种类型的adapter
		addFullSpanNodeProvider(ProviderMallRootNode())
		addNodeProvider(ProviderMallChildNode(mContext))
	}
	
	companion object
	{
		//多种类型
		const val MALL_ROOT_LAYOUT = 0x1000
		const val MALL_CHILD_LAYOUT = 0x1001
	}
	
	override fun getItemType(data: List<BaseNode>, position: Int): Int
	{
		val node = data[position]
		if (node is ProviderBeanMallRootNode)
		{
			return MALL_ROOT_LAYOUT
		} else if (node is ProviderBeanMallChildNode)
		{
			return MALL_CHILD_LAYOUT
		}
		// Any other node type returns -1, and no provider is registered for that value.
		return -1
	}
}
