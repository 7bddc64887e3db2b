/*
 * Configures the group (primary) column of a linkage list: it supplies the item layout and view
 * ids, and styles each group title by whether it is selected. setContext must run before any bind,
 * because onBindViewHolder reads the lateinit context to resolve colors. A selected title gets
 * red-on-white inverted colors and an endless marquee, and other titles are cut off with an
 * ellipsis.
 */
package com.torritia.tianding.view.adapter.other

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig
import com.torritia.tianding.R

class AdapterElemeChannelGroup : ILinkagePrimaryAdapterConfig {

    private lateinit var mContext: Context
    private val SPAN_COUNT_FOR_GRID_MODE = 2
    /**
     * Passed to marqueeRepeatLimit for unselected titles, so their marquee never repeats.
     */
    private var MARQUEE_REPEAT_NONE_MODE = 0
    /**
     * A marqueeRepeatLimit of -1 makes TextView repeat the marquee without end.
     */
    private val MARQUEE_REPEAT_LOOP_MODE = -1

    override fun setContext(context: Context?) {
        // The !! throws when a null context is passed, so the failure shows here and not at the
        // first bind.
        this.mContext = context!!
    }

    override fun getLayoutId(): Int {
        return R.layout.default_adapter_linkage_primary
    }

    override fun getRootViewId(): Int {
        return R.id.layout_group
    }

    override fun getGroupTitleViewId(): Int {
        return R.id.tv_group
    }

    override fun onBindViewHolder(
        holder: LinkagePrimaryViewHolder?,
        selected: Boolean,
        title: String?
    ) {
        // The holder must be non-null and its mGroupTitle must be a TextView, or this line throws.
        val textView = holder!!.mGroupTitle as TextView
        textView.text = title
        textView.setBackgroundColor(
            ContextCompat.getColor(
                mContext,
                if (selected) R.color._FF_E3493D else R.color.Color_White
            )
        )
        textView.setTextColor(
            ContextCompat.getColor(
                mContext,
                if (selected) R.color.Color_White else R.color._FF_222222
            )
        )
        // the selected title scrolls as a marquee, others are truncated
        textView.ellipsize = if (selected) TextUtils.TruncateAt.MARQUEE else TextUtils.TruncateAt.END
        // A TextView marquee only runs while the view is focused or selected, so focusability
        // follows the selection state.
        textView.isFocusable = selected
        textView.isFocusableInTouchMode = selected
        textView.marqueeRepeatLimit =
            if (selected) MARQUEE_REPEAT_LOOP_MODE else MARQUEE_REPEAT_NONE_MODE
    }

    override fun onItemClick(
        holder: LinkagePrimaryViewHolder?,
        view: View?,
        title: String?
    ) {

    }

}
