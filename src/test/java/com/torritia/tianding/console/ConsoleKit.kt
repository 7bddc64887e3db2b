package com.torritia.tianding.console

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import org.robolectric.Robolectric
import com.torritia.tianding.waitUntil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Taps a view once the app's 800 ms double-tap guard has passed. */
fun tap(screen: Activity, id: Int) {
    Thread.sleep(850)
    screen.findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the entry of a console that reads [label], as a person picks it by its text. */
fun tap(screen: Activity, label: String) {
    val found = ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }
    tap(screen, found.single { (it as TextView).text.toString() == label }.id)
}

/** Taps the toolbar's right-hand text (submit, refresh, create). */
fun tapRight(screen: Activity, toolbar: Int) {
    screen.findViewById<View>(toolbar).findViewById<View>(R.id.Widget_ToolbarView_RightText).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Types into an EditShowView field. */
fun type(screen: Activity, id: Int, text: String) =
    screen.findViewById<View>(id).findViewById<EditText>(R.id.Widget_EditShowView_Edit).setText(text)

/** The screen [screen] starts next, waiting for it; it must be a [T]. */
inline fun <reified T : Activity> next(screen: Activity): Intent {
    var next: Intent? = null
    waitFor { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
    org.junit.Assert.assertEquals(T::class.java.name, next!!.component?.className)
    return next!!
}

inline fun <reified T : Activity> open(intent: Intent): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

/** Runs the main looper, its clock moving on (for delayed work such as autoRefresh), until [done] holds. */
fun waitFor(done: () -> Boolean) = waitUntil(tickMillis = 50, done = done)

fun waitToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

/** The rows a list screen's adapter holds. */
fun rows(screen: Activity, id: Int): List<Any?> = (screen.findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>).data

/** A record of the server stand-in's state list [key] with this [field] value. */
fun record(key: String, field: String, value: String): JsonObject? =
    TestServer.server.state().getAsJsonArray(key).map { it.asJsonObject }.firstOrNull { it.get(field)?.takeIf { v -> !v.isJsonNull }?.asString == value }
