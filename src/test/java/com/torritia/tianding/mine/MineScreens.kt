package com.torritia.tianding.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.screenText
import com.torritia.tianding.view.activity.ActivityMain
import com.torritia.tianding.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Opens the Mine tab and taps the entry [id] there; returns the screen that the tap starts. */
fun <T : Activity> ActivityMain.openFromMine(id: Int, screen: Class<T>): T {
    findViewById<View>(R.id.Activity_Main_Tab_Mine).performClick()
    waitUntil { findViewById<View>(id) != null }
    findViewById<View>(id).performClick()
    return next(this, screen)
}

/** Builds the screen that [from] started last; fails if it started none of that class. */
fun <T : Activity> next(from: Activity, screen: Class<T>): T {
    var intent: Intent? = null
    waitUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
    check(intent!!.component!!.className == screen.name) { "started " + intent!!.component }
    return Robolectric.buildActivity(screen, intent).setup().get()
}

/** The texts of the rows that [list] shows, once it shows [count] rows. */
fun rows(list: RecyclerView, count: Int): List<String> {
    waitTicking { (list.adapter as BaseQuickAdapter<*, *>).data.size == count && list.childCount == count }
    return (0 until count).flatMap { screenText(list.getChildAt(it)) }
}

/** As waitUntil, with the main looper's clock moving on as real time does (pull-to-refresh animates before it loads). */
fun waitTicking(done: () -> Boolean) = waitUntil(tickMillis = 20, done = done)

/** A person's pause between two taps: a second of the app's time. */
fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** The stand-in's funds of the user (hundredths of a yuan). */
fun funds(userId: Int): JsonObject = TestServer.server.state().getAsJsonObject("mineFunds").getAsJsonObject("$userId")
