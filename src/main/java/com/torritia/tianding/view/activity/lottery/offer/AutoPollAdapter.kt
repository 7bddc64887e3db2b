/*
 * Shows a list of strings as an apparently endless scroller. The item count is Integer.MAX_VALUE,
 * and each position maps back into the list by modulo, so rows repeat in order.
 */
package com.torritia.tianding.view.activity.lottery.offer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R

class AutoPollAdapter : RecyclerView.Adapter<BaseViewHolder> {
    private val mContext: Context
    private val mData: List<String>
    constructor(context: Context, list: List<String>) : super() {
        this.mContext = context
        this.mData = list
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // Wraps the position into range: with three strings, position 7 shows index 1. The size
        // cannot be zero here because getItemCount returns 0 for empty data.
        holder.setText(R.id.item_text ,mData[position % mData.size])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_text, parent,false);
        return BaseViewHolder(view)
    }

    // endless scrolling list; nothing to show while there is no data
    override fun getItemCount(): Int = if (mData.isEmpty()) 0 else Integer.MAX_VALUE
}
