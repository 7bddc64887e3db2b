/*
 * Shows a list of images as rounded, center-cropped thumbnails, each row built from item_image
 * with an optional delete icon. convert loads each item through Glide and, in delete mode, wires
 * the icon to remove that row. getImageView uses the RecyclerView passed in at construction to
 * reach the thumbnail of a row that is currently laid out.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.svgUtils.GlideApp

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import me.jessyan.autosize.utils.AutoSizeUtils

class AdapterImageShow<T>(val mContext: Context, mData: MutableList<T>, private val isDelete: Boolean, private val mRecyclerView: RecyclerView)
    : BaseQuickAdapter<T, AdapterImageShow.ImageHolder>(R.layout.item_image, mData) {


    /**
     * The item goes straight to Glide, so T must be something Glide can load. Cropping runs first,
     * then corners with a 10 mm radius converted to pixels for the device.
     */
    override fun convert(helper: ImageHolder, item: T) {
        GlideApp.with(mContext)
            .load(item)
            .transform(MultiTransformation(
                CenterCrop(),
                RoundedCornersTransformation(AutoSizeUtils.mm2px(mContext, 10f), 0, RoundedCornersTransformation.CornerType.ALL)
            ))
            .placeholder(R.color._FF_707070)
            .error(R.color._FF_707070)
            .into(helper.mImage)
        if (isDelete) {
            helper.mDelete.setOnClickListener {
                // adapterPosition is read when the click happens, not at bind time, so the right
                // row is removed even after earlier rows have shifted.
                remove(helper.adapterPosition)
            }
        } else {
            // Without delete mode the icon is hidden and never gets a listener.
            helper.mDelete.visibility = View.GONE
        }
    }

    /**
     * Returns null when no holder is bound at that layout position, for example when the row is
     * scrolled off screen or not yet laid out.
     */
    fun getImageView(position: Int) : ImageView? {
        val holderView = mRecyclerView.findViewHolderForLayoutPosition(position)
        return if (holderView is ImageHolder) holderView.mImage else null
    }


    class ImageHolder(v: View) : BaseViewHolder(v) {
        /**
         * The non-null assertions make holder creation fail at once if the layout lacks either
         * view id.
         */
        val mDelete: ImageView = v.findViewById<ImageView>(R.id.Item_Image_Delete)!!
        val mImage: ImageView = v.findViewById<ImageView>(R.id.Item_Image_Image)!!
    }
}
