/*
 * Looks up the LinearLayout with id companyLayout inside the given view each time it is invoked.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import android.widget.LinearLayout
import com.torritia.tianding.R

internal class RepairHolderCompanyLayout(private val view: View) :
    Function0<LinearLayout> {
    override fun invoke(): LinearLayout {
        return view.findViewById(R.id.companyLayout)
    }
}
