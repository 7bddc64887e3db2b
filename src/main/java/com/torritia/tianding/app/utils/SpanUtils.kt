/*
 * Styles text in place: first or last picks a range by searching the text, and each styling call
 * attaches a span to the range picked most recently and returns the same builder, so calls chain.
 */
package com.torritia.tianding.app.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 富文本：先用 first / last 选中一段文字，再给它上色、改字号、加删除线或别的 span
 */
class SpanUtils(private val mContext: Context, text: CharSequence?) : SpannableStringBuilder(text ?: "") {
    private var mStart = 0
    /**
     * Until first or last finds something, the range covers the whole text given at construction.
     */
    private var mEnd = length

    /** 选中第一次出现的 [target] */
    fun first(target: String?): SpanUtils = select(if (target == null) -1 else toString().indexOf(target), target)

    /** 选中最后一次出现的 [target] */
    fun last(target: String?): SpanUtils = select(if (target == null) -1 else toString().lastIndexOf(target), target)

    /**
     * A null or missing target keeps the previous range, so the next style call still hits it;
     * e.g. first("¥") on "¥12" selects 0 to 1.
     */
    private fun select(index: Int, target: String?): SpanUtils {
        if (index >= 0 && target != null) {
            mStart = index
            mEnd = index + target.length
        }
        return this
    }

    /**
     * The colour resource is resolved through mContext when this is called.
     */
    fun textColor(@ColorRes color: Int): SpanUtils = applySpan(this, ForegroundColorSpan(ContextCompat.getColor(mContext, color)))

    /** 字号，单位 px */
    fun size(size: Int): SpanUtils = applySpan(this, AbsoluteSizeSpan(size))

    fun strikethrough(): SpanUtils = applySpan(this, StrikethroughSpan())

    /** 把 [span] 加到 [utils] 当前选中的文字上 */
    fun applySpan(utils: SpanUtils, span: Any): SpanUtils {
        // SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of the range unstyled.
        utils.setSpan(span, utils.mStart, utils.mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return utils
    }
}
