/*
 * Shows comments in a bottom popup that is at most 70% of the window height, listing BeanComment
 * items through an AdapterComment built over mData. onCreate attaches a vertical
 * LinearLayoutManager and the adapter to the RecyclerView, and callers then swap the content with
 * replaceData, which passes the new list to the adapter. The lazy mNoData, mErrorLoad and mLoading
 * views are built around that RecyclerView on first access, and they cast mContext, so that access
 * needs an Activity context.
 */
package com.torritia.tianding.view.widget.popup

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.model.bean.BeanComment
import com.torritia.tianding.view.adapter.AdapterComment

class PopupComment(val mContext: Context) : BottomPopupView(mContext) {

    private val mData = mutableListOf<BeanComment>()
    private val mAdapter by lazy { AdapterComment(mContext, mData) }

    private val mNoData
            by lazy {
                getRecyclerViewDefaultLayout(mContext as Activity,
                        findViewById(R.id.Item_PopupComment_Recycler), R.layout.recycler_null)
            }

    private val mErrorLoad
            by lazy {
                getRecyclerViewDefaultLayout(mContext as Activity,
                        findViewById(R.id.Item_PopupComment_Recycler), R.layout.recycler_error)
            }

    private val mLoading
            by lazy {
                getRecyclerViewDefaultLayout(mContext as Activity,
                        findViewById(R.id.Item_PopupComment_Recycler), R.layout.recycler_loading)
            }

    override fun getImplLayoutId() = R.layout.widget_popup_comment

    /**
     * With a 2000 px window, (2000 * 0.7f).toInt() gives a 1400 px cap.
     */
    override fun getMaxHeight() = (XPopupUtils.getWindowHeight(mContext) * 0.7f).toInt()

    override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.Item_PopupComment_Recycler).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
    }

    fun replaceData(data: MutableList<BeanComment>) = mAdapter.replaceData(data)
}
