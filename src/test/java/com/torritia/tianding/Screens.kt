package com.torritia.tianding

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The server stand-in, started once for the whole test run on the port that base_url names. */
object TestServer {
    val server: StandInServer by lazy { StandInServer.start(8089) }
}

/** Runs the main looper until [done] holds; requests run on real threads, their results come back on it. */
fun waitUntil(seconds: Int = 15, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting")
}

/** The texts a person sees on [view], in screen order. */
fun screenText(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { screenText(view.getChildAt(it)) }
    else -> emptyList()
}
