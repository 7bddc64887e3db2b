/*
 * Configures the item (secondary) side of a linkage list. Entries appear in a three-column grid of
 * name and image cells, each group shows its header text, and footers are left unbound. Tapping a
 * cell starts ActivityGoodsList for that entry's id. setContext must be called before any bind,
 * because image loading, text sizing and the click intent all read the lateinit context.
 */
package com.torritia.tianding.view.adapter.other

import android.content.Context
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder
import com.kunminx.linkage.bean.BaseGroupedItem
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.other.ChannelGroupedItemData
import com.torritia.tianding.view.activity.ActivityGoodsList

import me.jessyan.autosize.utils.AutoSizeUtils

class AdapterElemeChannelItem :
    ILinkageSecondaryAdapterConfig<ChannelGroupedItemData.ChannelItemInfo> {

    private lateinit var mContext: Context

    /**
     * Returns 0 instead of a layout resource, so only the grid mode is given a layout.
     */
    override fun getLinearLayoutId(): Int = 0

    override fun getGridLayoutId(): Int = R.layout.item_mall_type

    /**
     * Three cells per row when the secondary list is in grid mode.
     */
    override fun getSpanCountOfGridMode(): Int = 3

    override fun getHeaderLayoutId(): Int = R.layout.default_adapter_linkage_secondary_header

    override fun getHeaderTextViewId(): Int = R.id.secondary_header

    override fun getFooterLayoutId(): Int = R.layout.item_mall_type

    override fun setContext(context: Context?) {
        // The !! makes a null context throw here instead of at the first bind.
        mContext = context!!
    }

    override fun onBindViewHolder(
        holder: LinkageSecondaryViewHolder?,
        item: BaseGroupedItem<ChannelGroupedItemData.ChannelItemInfo>?
    ) {
        holder?.let {
            val name = holder.getView<TextView>(R.id.mall_goods_name)
            name.text = item?.info?.mName
            // AutoSizeUtils turns 20 of its mm units into pixels, and the size is set with
            // COMPLEX_UNIT_PX so the value is not scaled a second time.
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(mContext, 20F).toFloat())

            // The same gray color is the placeholder and the error image, so a null or failing
            // image URL leaves a gray cell.
            GlideApp.with(mContext).load(item?.info?.mImage).placeholder(R.color._FF_707070)
                .error(R.color._FF_707070)
                .into(holder.getView<ImageView>(R.id.mall_goods_icon))

            holder.getView<ConstraintLayout>(R.id.Item_MallType_RootLayout)
                .setOnClickListener {
                    // The listener reads item when it is clicked; a null item, info or id makes it
                    // pass 0 as the id instead of skipping the launch.
                    mContext.startActivity(
                        ActivityGoodsList.newIndexIntent(
                            mContext,
                            8192,
                            item?.info?.mId ?: 0
                        )
                    )
                }

        }

    }

    override fun onBindHeaderViewHolder(
        holder: LinkageSecondaryHeaderViewHolder?,
        item: BaseGroupedItem<ChannelGroupedItemData.ChannelItemInfo>?
    ) {
        holder?.let {
            val mHeader = it.getView<TextView>(R.id.secondary_header)
            // Safe calls leave the header unchanged when the view or the item is null.
            mHeader?.text = item?.header
        }

    }

    override fun onBindFooterViewHolder(
        holder: LinkageSecondaryFooterViewHolder?,
        item: BaseGroupedItem<ChannelGroupedItemData.ChannelItemInfo>?
    ) {
    }


}
