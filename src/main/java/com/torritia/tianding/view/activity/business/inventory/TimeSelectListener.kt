/*
 * Writes the date picked in the time picker into the partsTimeEdit field of ActivityIn.
 * TimeUtils.date2String formats it with its default "yyyy-MM-dd HH:mm:ss" pattern.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.torritia.tianding.R
import com.torritia.tianding.view.widget.EditShowView
import java.util.Date

class TimeSelectListener(val activity: ActivityIn): OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        // The field is found at each selection, so partsTimeEdit must be in the activity's current
        // layout when the picker returns.
        activity.findViewById<EditShowView>(R.id.partsTimeEdit).editString = TimeUtils.date2String(date)
    }
}
