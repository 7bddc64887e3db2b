/*
 * Lists name-only items in item_fittings rows. When isDelete is true, each row's delete icon
 * removes that row from the adapter; otherwise the icon is hidden.
 */
package com.torritia.tianding.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torritia.tianding.R
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList

class Adapterfittings( val mContext: Context, mData: MutableList<BeanIdNameList>, private val isDelete : Boolean ,private val mRecyclerView : RecyclerView) : BaseQuickAdapter<BeanIdNameList, Adapterfittings.FittlingsHolder>(R.layout.item_fittings,mData) {

    override fun convert(holder: FittlingsHolder, item: BeanIdNameList) {
        holder.mTextName.text = item.name
        if (isDelete) {
            holder.mDelete.setOnClickListener {
                // adapterPosition is read when the click happens, not at bind time, so the row
                // removed is the current one even after earlier removals shift positions.
                remove(holder.adapterPosition)
            }
        }else{
            holder.mDelete.visibility = View.GONE
        }
    }

    class FittlingsHolder(v:View): BaseViewHolder(v){
        val mTextName: TextView = v.findViewById(R.id.fittingsName)          //配件名称
        val mDelete: ImageView = v.findViewById(R.id.fittings_Delete)              //配件删除
    }

}
