/*
 * Fills each row of the union video list from a BeanUnionType. The embedded JCVideoPlayerStandard
 * is set up with the item's iconUrl, and GlideApp loads a still from that same URL into the
 * player's thumbnail. The row also shows the item's name. The holder looks up its four views once,
 * when it is created, so convert only assigns data.
 */
package com.torritia.tianding.view.activity.business.union

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.BeanUnionType
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard

class AdapterUnionVideos (
    mData: MutableList<BeanUnionType>, val mContext: Context
    ) : BaseQuickAdapter<BeanUnionType, AdapterUnionVideos.TypeViewHolder>
        (R.layout.item_union_video, mData){

  class TypeViewHolder(v: View) : BaseViewHolder(v) {
           val mTitle: TextView = v.findViewById(R.id.union_void_title)
           val mVoid: JCVideoPlayerStandard = v.findViewById<JCVideoPlayerStandard>(R.id.play_list_void)
           val price:TextView =v.findViewById(R.id.union_void_price) as TextView
           val btm:Button = v.findViewById(R.id.union_void_btm) as Button
       }

            override fun convert(helper: TypeViewHolder, item: BeanUnionType) {
                helper.mVoid.setUp(item.iconUrl,  1, item.id)
                // frame(5000000) asks Glide for the video frame 5,000,000 microseconds (5 s) into
                // the clip. address_log is shown while the frame loads and if loading fails.
                GlideApp.with(mContext).setDefaultRequestOptions(RequestOptions().frame(5000000).centerCrop()
                        .error(R.drawable.address_log).placeholder(R.drawable.address_log)).load(item.iconUrl).into(helper.mVoid.thumbImageView)
                helper.mTitle.text = item.name
                helper.price.text = "$1002.346"
            }
}
