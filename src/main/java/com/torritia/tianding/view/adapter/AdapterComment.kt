/*
 * Fills comment rows with an avatar, nickname, time, text and an optional horizontal strip of
 * pictures. For a comment with pictures, convert gives the row's nested RecyclerView a new
 * AdapterImageShow over a copy of picList. Tapping a thumbnail opens an XPopup image viewer, and
 * GlideEngine loads its pictures. As the viewer pages, it asks for the thumbnail at the current
 * position so it can animate back to the matching view.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.torritia.tianding.R
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.model.bean.BeanComment

import de.hdodenhof.circleimageview.CircleImageView

class AdapterComment constructor(
   val mContext: Context, data: MutableList<BeanComment>
) : BaseQuickAdapter<BeanComment, AdapterComment.CommentHolder>
    (R.layout.item_comment, data) {
    override fun convert(helper: CommentHolder, item: BeanComment) {
        GlideApp.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.ic_svg_avatar)
            .error(R.drawable.ic_svg_avatar).into(helper.mAvatar)
        helper.mName.text = item.nickname
        helper.mTime.text = item.addTime
        helper.mContent.text = item.content
        // Rows are recycled, so the strip must be hidden when picList is null or empty; otherwise
        // it would keep the previous comment's pictures.
        if (item.picList.isNullOrEmpty()) {
            helper.mRecycler.visibility = View.GONE
        } else {
            helper.mRecycler.run {
                visibility = View.VISIBLE
                // The layout manager and adapter are replaced on every bind, so the nested list
                // only ever holds this comment's pictures.
                layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                val mData = item.picList!!.toMutableList()
                val mAdapter = AdapterImageShow(mContext, mData, false, helper.mRecycler)
                adapter = mAdapter
                mAdapter.setOnItemClickListener { adapter, view, position ->
                    val mFrame = mAdapter.getImageView(position)
                    // If no image view exists for the tapped position, there is no source view to
                    // animate from, so the tap opens nothing.
                    if (mFrame != null) {
                        // The listener maps the viewer's current position back to a thumbnail in
                        // this row. If that thumbnail is scrolled out of the strip,
                        // findViewByPosition returns null and the source view is left as it was.
                        XPopup.Builder(mContext).asImageViewer(mFrame, position, item.picList!!,
                            OnSrcViewUpdateListener { popupView, position ->
                                helper.mRecycler.layoutManager
                                    ?.findViewByPosition(position)
                                    ?.findViewById<ImageView>(R.id.Item_Image_Image)
                                    ?.let { popupView.updateSrcView(it) }
                            }, GlideEngine).show()
                    }
                }
                visibility = View.VISIBLE
            }
        }
    }
    /**
     * All five child views are looked up lazily, once per holder, and reused on every later bind.
     */
    class CommentHolder (
        v: View
    ) : BaseViewHolder(v){
        val mAvatar by lazy { v.findViewById<CircleImageView>(R.id.Item_Comment_Avatar) }
        val mName by lazy { v.findViewById<TextView>(R.id.Item_Comment_NickName) }
        val mTime by lazy { v.findViewById<TextView>(R.id.Item_Comment_Time) }
        val mContent by lazy { v.findViewById<TextView>(R.id.Item_Comment_Content) }
        val mRecycler by lazy { v.findViewById<RecyclerView>(R.id.Item_Comment_Recycler) }
    }
}
