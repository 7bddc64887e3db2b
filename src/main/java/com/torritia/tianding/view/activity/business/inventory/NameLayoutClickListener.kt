/*
 * Flips the visibility of the Activity_In_nameLayout panel in ActivityIn between VISIBLE and GONE
 * when a FrameLayout header is clicked. Clicks closer than time milliseconds to the previous
 * accepted one are dropped.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime

class NameLayoutClickListener(
    private val singleClickView: View,
    private val time: Long,
    private val activity: ActivityIn
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // This gate is the same as in the other panel listeners. With time 1000, clicks at 0 and
        // 800 give one toggle, because 800 is not above 1000. Checkable views pass every time.
        if ((currentTime - singleClickView.getLastClickTime() > time || singleClickView is Checkable)) {
            singleClickView.setLastClickTime(currentTime)
            singleClickView as FrameLayout

            // Any state other than VISIBLE, such as INVISIBLE, is treated as hidden, so the panel
            // becomes VISIBLE.
            if (activity.findViewById<LinearLayout>(R.id.Activity_In_nameLayout).visibility == View.VISIBLE) {
                activity.findViewById<LinearLayout>(R.id.Activity_In_nameLayout).visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.Activity_In_nameLayout).visibility = View.VISIBLE
            }

        }
    }
}
