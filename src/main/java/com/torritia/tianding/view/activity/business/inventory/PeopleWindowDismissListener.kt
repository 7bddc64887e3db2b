/*
 * Closes the given PopupWindow each time the view it is set on is clicked, with no click
 * throttling.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.view.View
import android.widget.PopupWindow

class PeopleWindowDismissListener(private val peopleWindow: PopupWindow): View.OnClickListener{
    override fun onClick(v: View) {
        peopleWindow.dismiss()
    }
}
