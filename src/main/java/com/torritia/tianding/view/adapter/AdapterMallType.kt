/*
 * Binds each channel to a cell showing its icon and name. Glide loads iconUrl into the icon and
 * shows a grey color both while loading and on error. The holder looks up its views once, when it
 * is created.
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
import com.torritia.tianding.model.bean.BeanChannel

class AdapterMallType(mData: MutableList<BeanChannel>, val mContext: Context) : BaseQuickAdapter<BeanChannel, AdapterMallType.TypeViewHolder>(R.layout.item_mall_type, mData)
{
	override fun convert(helper: TypeViewHolder, item: BeanChannel)
	{
		GlideApp.with(mContext)
			.load(item.iconUrl)
			.placeholder(R.color._FF_707070)
			.error(R.color._FF_707070)
			.into(helper.mIcon)
		helper.mName.text = item.name
	}
	
	class TypeViewHolder constructor(v: View) : BaseViewHolder(v)
	{
		val mIcon: ImageView = v.findViewById(R.id.Item_MallType_Icon)
		val mName: TextView = v.findViewById(R.id.Item_MallType_Name)
	}
}
