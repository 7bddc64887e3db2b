/*
 * A popup anchored to another view that lists PoiItem results in a vertical RecyclerView and
 * passes the tapped item to mListener. The adapter holds the same mListData list, so replaceData
 * clears and refills that list and then tells the RecyclerView to redraw. The adapter is built
 * lazily the first time onCreate uses it, once the popup layout holds the RecyclerView.
 */
package com.torritia.tianding.view.widget.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.AttachPopupView
import com.torritia.tianding.R
import com.torritia.tianding.view.adapter.AdapterLocation
import me.jessyan.autosize.utils.AutoSizeUtils
import me.jessyan.autosize.utils.ScreenUtils

class PopupLocationList constructor(
    val mContext: Context,
    val mListener: OnPopupLocationListener
) : AttachPopupView(mContext) {

    interface OnPopupLocationListener{
        fun onItemClick(data: PoiItem)
    }

    /**
     * The adapter shares this list instance, so it is refilled in place and never reassigned.
     */
    private var mListData = mutableListOf<PoiItem>()

    /**
     * Lazy, so findViewById runs only on first use in onCreate, after the popup layout exists.
     */
    private val mAdapter by lazy {
        AdapterLocation(
            mListData,
            findViewById(R.id.Widget_PopupLocationList_RecyclerView),
            false
        )
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.Widget_PopupLocationList_RecyclerView).apply {
            layoutManager = LinearLayoutManager(mContext)
            mAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    i: Int
                ) {
                    // Position i indexes the adapter's own data list, which is mListData, and each
                    // entry is cast back to PoiItem.
                    mListener.onItemClick(adapter.data[i] as PoiItem)
                }
            })
            adapter = mAdapter
        }
    }

    override fun getImplLayoutId(): Int = R.layout.widget_popup_location_list

    override fun getPopupWidth(): Int {
        // Leaves a 48 mm margin on each side, converted to pixels: on a 1080 px screen where 48 mm
        // is 100 px, the width is 1080 - 200 = 880 px.
        return ScreenUtils.getScreenSize(mContext)[0] - 2 * AutoSizeUtils.mm2px(mContext, 48f)
    }

    fun replaceData(data: List<PoiItem>) {
        mListData.clear()
        mListData.addAll(data)
        // The ?. chain skips the notify when no RecyclerView or adapter is found yet, and the rows
        // still land in mListData for later display.
        findViewById<RecyclerView>(R.id.Widget_PopupLocationList_RecyclerView)?.adapter?.notifyDataSetChanged()
    }
}
