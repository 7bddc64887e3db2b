/*
 * Looks up the RecyclerView with id item_repair_material inside the given view on every invoke
 * call, with no caching.
 */
package com.torritia.tianding.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torritia.tianding.R

internal class RepairHolderMaterialRecycler(private val view: View) :
    Function0<RecyclerView> {
    override fun invoke(): RecyclerView {
        return view.findViewById(R.id.item_repair_material)
    }
}
