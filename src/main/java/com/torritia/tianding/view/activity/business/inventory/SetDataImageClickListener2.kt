package com.torritia.tianding.view.activity.business.inventory

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime

class SetDataImageClickListener2(
    private val singleClickView: View,
    private val time: Long
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Passes after more than time ms since the last accepted click. Checkable views always
        // pass.
        if ((currentTime - singleClickView.getLastClickTime() > time || singleClickView is Checkable)) {
            singleClickView.setLastClickTime(currentTime)
            // Throws ClassCastException unless singleClickView is an ImageView.
            singleClickView as ImageView
        }
    }
}
