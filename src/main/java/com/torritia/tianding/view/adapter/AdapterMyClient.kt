/*
 * Binds each client to a row with an avatar, a name, a recommend count and a delete button. The
 * avatar is loaded through Glide and cropped to rounded corners. The name falls back to a fixed
 * placeholder when it is missing, and item.second alone decides whether the delete button shows.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.BeanMyClient
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.jessyan.autosize.utils.AutoSizeUtils

class AdapterMyClient(private val mContext: Context, data: MutableList<BeanMyClient>) :
	BaseQuickAdapter<BeanMyClient, AdapterMyClient.ClientHolder>(R.layout.item_my_client, data)
{
	override fun convert(helper: ClientHolder, item: BeanMyClient)
	{
		// The 10-unit corner radius is converted by AutoSizeUtils.mm2px, so it scales with screen
		// density. The avatar drawable covers both loading and failure.
		GlideApp.with(mContext)
			.load(item.avatar)
			.transform(MultiTransformation(
				RoundedCornersTransformation(
					AutoSizeUtils.mm2px(mContext, 10f),
					0,
					RoundedCornersTransformation.CornerType.ALL)))
			.placeholder(R.drawable.ic_svg_avatar)
			.error(R.drawable.ic_svg_avatar)
			.into(helper.mAvatar)
		helper.mName.text = if (item.name.isNullOrEmpty()) "未知用户名" else item.name
		helper.mRecommend.text = String.format("推荐用户：${item.number}")
		// Both branches set visibility because holders are recycled; otherwise a row could keep
		// the button state of an earlier item.
		if (item.second)
		{
			helper.Item_MyClient_del.visibility = View.VISIBLE
		} else
		{
			helper.Item_MyClient_del.visibility = View.GONE
		}
	}
	
	class ClientHolder(v: View) : BaseViewHolder(v)
	{
		/**
		 * Lazy lookups run findViewById only on first access and reuse the result for later binds
		 * of the same holder.
		 */
		val mAvatar: ImageView by lazy { v.findViewById<ImageView>(R.id.Item_MyClient_Avatar) }
		val mName: TextView by lazy { v.findViewById<TextView>(R.id.Item_MyClient_Name) }
		val mRecommend: TextView by lazy { v.findViewById<TextView>(R.id.Item_MyClient_Recommend) }
		val Item_MyClient_del: Button by lazy { v.findViewById<Button>(R.id.Item_MyClient_del) }
	}
}
