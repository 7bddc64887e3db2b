package com.torritia.tianding.order

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Opens the screen of [intent] in the running app, as startActivity would. */
fun <T : Activity> open(screen: Class<T>, intent: Intent): T = Robolectric.buildActivity(screen, intent).setup().get()

/** The intent of the screen that [from] opens next. */
fun nextScreen(from: Activity): Intent {
    var next: Intent? = null
    waitFor { shadowOf(from).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/** Taps "确定" on the "Tips" dialog shown through [fragments]. */
fun confirmTips(fragments: FragmentManager) {
    val tips = { fragments.findFragmentByTag("Tips") as DialogFragment? }
    waitFor { tips()?.dialog?.isShowing == true }
    tips()!!.dialog!!.findViewById<View>(R.id.Widget_DialogTips_Enter).performClick()
}

/** The row at [position] of the list, once it is laid out and the list has come to rest, as a person sees it. */
fun RecyclerView.item(position: Int): View {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    scrollToPosition(position)
    waitFor { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The view [id] in the row at [position] of the list. */
fun RecyclerView.row(position: Int, id: Int): View = item(position).findViewById(id)

/** The server's records under [key] (carts, orders, addresses, coupons, products) of the user [userId]. */
fun serverRows(key: String, userId: Int? = null): List<JsonObject> = TestServer.server.state().getAsJsonArray(key)
    .map { it.asJsonObject }.filter { userId == null || it.get("userId").asInt == userId }

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

/** A second tap on a button that ignores taps within 800 ms of the last one, as a person makes it. */
fun View.tapAgain() {
    Thread.sleep(850)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850))
    performClick()
}

/**
 * [waitUntil] with the main looper's clock running as well, so that delayed work (a pull-to-refresh started by
 * autoRefresh, a layout pass on the next frame) gets done as it would on a device.
 */
fun waitFor(done: () -> Boolean) = waitUntil(tickMillis = 20, done = done)

/** The number of records a list shows (its empty, loading or error view is not one). */
val RecyclerView.rows: Int get() = (adapter as BaseQuickAdapter<*, *>).data.size
