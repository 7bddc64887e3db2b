/*
 * Shows or hides the Activity_In_typeLayout panel of an ActivityIn on each click of a FrameLayout
 * header. Clicks within time milliseconds of the last accepted one on singleClickView are dropped.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime

class TypeLayoutClickListener(
    private val singleClickView: View,
    private val time: Long,
    private val activity: ActivityIn
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // The stamp is written only for accepted clicks, so dropped clicks do not extend the wait.
        // With time 500, clicks at 0, 300 and 600 toggle twice, at 0 and 600.
        if ((currentTime - singleClickView.getLastClickTime() > time || singleClickView is Checkable)) {
            singleClickView.setLastClickTime(currentTime)
            // The click fails with a ClassCastException unless singleClickView is a FrameLayout.
            singleClickView as FrameLayout

            if (activity.findViewById<LinearLayout>(R.id.Activity_In_typeLayout).visibility == View.VISIBLE) {
                activity.findViewById<LinearLayout>(R.id.Activity_In_typeLayout).visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.Activity_In_typeLayout).visibility = View.VISIBLE
            }

        }
    }
}
