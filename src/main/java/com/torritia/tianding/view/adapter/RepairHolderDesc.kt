/*
 * Looks up the TextView with id desc inside the given view on every invoke call.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.TextView
import com.torritia.tianding.R

internal class RepairHolderDesc(private val view: View) :
    Function0<TextView> {
    override fun invoke(): TextView {
        return view.findViewById(R.id.desc)
    }
}
