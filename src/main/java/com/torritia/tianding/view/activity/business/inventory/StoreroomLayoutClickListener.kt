/*
 * Shows or hides the Activity_In_storeroomLayout panel of an ActivityIn when a FrameLayout header
 * is clicked. It drops clicks that arrive within time milliseconds of the last accepted click on
 * singleClickView.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime

class StoreroomLayoutClickListener(
    private val singleClickView: View,
    private val time: Long,
    private val activity: ActivityIn
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // The time is read from singleClickView rather than from v, so the throttle tracks the
        // bound view. With time 400 and a stamp at 5000, 5300 is dropped and 5500 toggles.
        if ((currentTime - singleClickView.getLastClickTime() > time || singleClickView is Checkable)) {
            singleClickView.setLastClickTime(currentTime)
            singleClickView as FrameLayout

            // The view is looked up again on every click, so the id must exist in the activity's
            // current layout.
            if (activity.findViewById<LinearLayout>(R.id.Activity_In_storeroomLayout).visibility == View.VISIBLE) {
                activity.findViewById<LinearLayout>(R.id.Activity_In_storeroomLayout).visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.Activity_In_storeroomLayout).visibility = View.VISIBLE
            }

        }
    }
}
