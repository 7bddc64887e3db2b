/*
 * Throttles repeated clicks by storing the time of the last accepted click in a view tag, so the
 * timestamp travels with the view and separate views are throttled independently. Both singleClick
 * overloads replace any click listener already set on the view.
 */
package com.torritia.tianding.app.utils

import android.view.View
import android.widget.Checkable

/**
 * The getter treats a missing or non-Long tag as 0, so the first click on any view always passes
 * the interval check; getter and setter share the same tag key.
 */
var <T : View> T.lastClickTime: Long
    get() = if (getTag(1766613352) is Long) getTag(1766613352) as Long else 0
    set(value) = setTag(1766613352, value)

/** The same time in the accessor forms the screens call: v.getLastClickTime(), getLastClickTime(v) and the setters. */
@JvmName("lastClickTimeOfReceiver") fun View.getLastClickTime(): Long = lastClickTime
@JvmName("lastClickTimeToReceiver") fun View.setLastClickTime(time: Long) { lastClickTime = time }
@JvmName("lastClickTimeOf") fun getLastClickTime(view: View): Long = view.lastClickTime
@JvmName("lastClickTimeTo") fun setLastClickTime(view: View, time: Long) { view.lastClickTime = time }

fun <T : View> T.singleClick(time: Long = 800, block: (T) -> Unit) {
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = lastClickTime
        // With time 800 and a last accepted click at 1000 ms, a click at 1700 ms is dropped (700
        // is not greater than 800) and one at 1900 ms runs; a click exactly 800 ms later is also
        // dropped. Checkable views are never throttled.
        val flag = (currentTime - lastClickTime > time || this is Checkable)
        if (flag) {
            // Only accepted clicks update the stored time, so dropped taps do not extend the wait;
            // the local val shadows the property, hence the explicit this.
            this.lastClickTime = currentTime
            block(this)
        }
    }
}

fun <T : View> T.singleClick(onClickListener: View.OnClickListener, time: Long = 800) {
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = lastClickTime
        // Same rule as the lambda overload, but it forwards to an existing listener and takes the
        // interval as the second parameter.
        val flag = (currentTime - lastClickTime > time || this is Checkable)
        if (flag) {
            this.lastClickTime = currentTime
            onClickListener.onClick(this)
        }
    }
}
