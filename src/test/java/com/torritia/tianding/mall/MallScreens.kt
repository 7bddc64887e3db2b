package com.torritia.tianding.mall

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import com.torritia.tianding.waitUntil
import org.robolectric.Shadows.shadowOf

/** Waits until [from] has started an activity of class [T], and starts that screen as the intent says. */
inline fun <reified T : Activity> opened(from: Activity): T {
    var found: Intent? = null
    waitFor { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == T::class.java.name }?.also { found = it } != null }
    return Robolectric.buildActivity(T::class.java, found).setup().get()
}

/** Taps the row at [position] once the list shows it. */
fun RecyclerView.tapRow(position: Int) {
    waitFor { findViewHolderForAdapterPosition(position) != null }
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** The shown view with exactly this text. */
fun viewWithText(view: View, text: String): View? = when {
    !view.isShown -> null
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { viewWithText(view.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** Runs the main looper with its clock moving on (delayed work such as autoRefresh runs) until [done] holds. */
fun waitFor(seconds: Int = 15, done: () -> Boolean) = waitUntil(seconds, 20, done)

/** Lets a second pass, as between two taps of a person (the app ignores taps within 800 ms of real time). */
fun later() = waitFor { Thread.sleep(900); true }
