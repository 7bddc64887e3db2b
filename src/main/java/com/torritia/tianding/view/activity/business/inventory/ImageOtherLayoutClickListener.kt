/*
 * Shows or hides the Activity_In_imageOtherLayout panel of an ActivityIn each time a FrameLayout
 * header is clicked. A click counts only if more than time milliseconds have passed since the last
 * accepted one on singleClickView.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime

class ImageOtherLayoutClickListener(
    private val singleClickView: View,
    private val time: Long,
    private val activity: ActivityIn
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // The view is stamped before the toggle, so the wait is counted from this accepted click.
        // For example, with time 300 and a stamp at 2000, a click at 2200 is dropped and a click
        // at 2400 goes through.
        if ((currentTime - singleClickView.getLastClickTime() > time || singleClickView is Checkable)) {
            singleClickView.setLastClickTime(currentTime)
            // Throws ClassCastException when singleClickView is not a FrameLayout.
            singleClickView as FrameLayout

            if (activity.findViewById<LinearLayout>(R.id.Activity_In_imageOtherLayout).visibility == View.VISIBLE) {
                activity.findViewById<LinearLayout>(R.id.Activity_In_imageOtherLayout).visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.Activity_In_imageOtherLayout).visibility = View.VISIBLE
            }

        }
    }
}
