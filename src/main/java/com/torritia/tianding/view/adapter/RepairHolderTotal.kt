/*
 * Looks up the TextView with id Item_Repair_total inside the given view on every invoke.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.TextView
import com.torritia.tianding.R

internal class RepairHolderTotal(private val view: View) :
    Function0<TextView> {
    override fun invoke(): TextView {
        return view.findViewById(R.id.Item_Repair_total)
    }
}
