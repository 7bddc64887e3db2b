/*
 * Keeps a marquee text view scrolling even when another view has focus, by always reporting itself
 * focused, which TextView checks before running a marquee.
 */
package com.torritia.tianding.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 跑马灯TextView: 单行 + ellipsize="marquee" (见 new_fragment_home), 始终视为获得焦点, 文字才会一直滚动
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attributeSet, defStyle) {

    override fun isFocused(): Boolean = true
}
