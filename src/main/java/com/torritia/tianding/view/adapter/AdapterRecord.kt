/*
 * Shows each item as a player row in a RecyclerView with an optional delete icon that removes the
 * row; getImageView reaches back into the RecyclerView for a laid-out row's player.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard

class AdapterRecord<T>(mContext : Context,mDate : MutableList<T>,isShowDelete: Boolean,mRecyclerView : RecyclerView ): BaseQuickAdapter<T, AdapterRecord.RecordHolder>(R.layout.item_record, mDate)  {

    val mContext = mContext
    private val isShowDelete = isShowDelete
    private val mRecyclerView = mRecyclerView

    override fun convert(helper: RecordHolder, item: T) {

        helper.mRecord.fullscreenButton.visibility = View.GONE
        // The item's toString result is handed to the player as its source.
        helper.mRecord.setUp("${item}",0,"录音")
        helper.mRecord.setPadding(10,10,10,10)

        if (isShowDelete){
            helper.mDelete.setOnClickListener {
                // adapterPosition is read at click time, so the correct row is removed even after
                // earlier rows were deleted.
                remove(helper.adapterPosition)
            }
        }else{
            helper.mDelete.visibility = View.GONE
        }

    }

    class RecordHolder(v: View) : BaseViewHolder(v)  {
        val mDelete:ImageView = v.findViewById<ImageView>(R.id.Item_Record_Delete)!!
        val mRecord:JCVideoPlayerStandard = v.findViewById<JCVideoPlayerStandard>(R.id.Item_Record_Record)!!
    }

    fun getImageView(position:Int): JCVideoPlayerStandard? {
        // Returns null when no RecordHolder is bound at that layout position, e.g. a row scrolled
        // off screen.
        val holder = mRecyclerView.findViewHolderForLayoutPosition(position)
        if(holder is RecordHolder){
            return holder.mRecord
        }
        return null
    }
}
