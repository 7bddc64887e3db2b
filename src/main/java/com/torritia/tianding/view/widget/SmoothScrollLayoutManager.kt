/*
 * A LinearLayoutManager whose smooth scrolls move at a fixed per-pixel speed scaled by screen
 * density.
 */
package com.torritia.tianding.view.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothScrollLayoutManager(mContext: Context) : LinearLayoutManager(mContext) {

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        val smoothScroller = object : LinearSmoothScroller(recyclerView?.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                // This is milliseconds per pixel: at densityDpi 480 it is 0.625, so a 1000 px
                // scroll takes about 625 ms; null metrics throw.
                return 300f / displayMetrics!!.densityDpi
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
