/*
 * Defines a bottom popup that inflates widget_popup_coupon_select and is at most half the window
 * height. Its no-data, error and loading views are built lazily around the
 * Item_PopupCouponSelect_Recycler list on first access, and each one casts mContext, so that
 * context must be an Activity.
 */
package com.torritia.tianding.view.widget.popup

import android.app.Activity
import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout

class PopupCouponSelect(val mContext: Context) : BottomPopupView(mContext) {

    private val mNoData
            by lazy {
                getRecyclerViewDefaultLayout(mContext as Activity,
                        findViewById(R.id.Item_PopupCouponSelect_Recycler), R.layout.recycler_null)
            }

    private val mErrorLoad
            by lazy {
                getRecyclerViewDefaultLayout(mContext as Activity,
                        findViewById(R.id.Item_PopupCouponSelect_Recycler), R.layout.recycler_error)
            }

    private val mLoading
            by lazy {
                getRecyclerViewDefaultLayout(mContext as Activity,
                        findViewById(R.id.Item_PopupCouponSelect_Recycler), R.layout.recycler_loading)
            }

    override fun getImplLayoutId() = R.layout.widget_popup_coupon_select

    /**
     * With a 1920 px window, (1920 * 0.5f).toInt() gives a 960 px cap.
     */
    override fun getMaxHeight() = (XPopupUtils.getWindowHeight(mContext) * 0.5f).toInt()
}
