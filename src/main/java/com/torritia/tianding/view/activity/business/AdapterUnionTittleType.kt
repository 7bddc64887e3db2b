/*
 * Shows each BeanUnionType as one item_mall_type row, with its icon loaded from iconUrl through
 * GlideApp and its name shown as text. TypeViewHolder looks up the two views once per row, so
 * convert only rebinds the data when a row is reused.
 */
package com.torritia.tianding.view.activity.business

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.BeanUnionType

class AdapterUnionTittleType(
    mData: MutableList<BeanUnionType>,
    val mContext: Context
) : BaseQuickAdapter<BeanUnionType, AdapterUnionTittleType.TypeViewHolder>(
    R.layout.item_mall_type,
    mData
) {
    override fun convert(helper: TypeViewHolder, item: BeanUnionType) {
        // The same drawable serves as placeholder and error image, so a row still shows an icon
        // while loading and when iconUrl is null or fails to load.
        GlideApp.with(mContext)
            .load(item.iconUrl)
            .placeholder(R.drawable.address_log)
            .error(R.drawable.address_log)
            .into(helper.mIcon)
        helper.mName.text = item.name
    }

    class TypeViewHolder(v: View) : BaseViewHolder(v) {
        /**
         * The !! makes holder creation fail at once if the layout lacks this id.
         */
        val mIcon: ImageView = v.findViewById<ImageView>(R.id.Item_MallType_Icon)!!
        val mName: TextView = v.findViewById<TextView>(R.id.Item_MallType_Name)!!
    }
}
