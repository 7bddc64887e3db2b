package com.torritia.tianding

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.view.activity.ActivityInit
import com.torritia.tianding.view.activity.ActivityMain
import com.huantansheng.easyphotos.ui.AlbumPickActivity
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The server stand-in, started once for the whole test run on the port that base_url names. */
object TestServer {
    val server: StandInServer by lazy { StandInServer.start(System.getProperty("server.port", "8089").toInt()) }

    /** A session token for the seed user with this phone, as auth/login gives it. */
    fun tokenOf(phone: String): String =
        server.newToken(server.state().getAsJsonArray("users").map { it.asJsonObject }.first { it.get("phone").asString == phone })
}

/**
 * Starts the app from its launcher, as a user whose login token is stored ([phone] null: nobody logged in), and
 * returns the main screen that the launcher opens once it has loaded the user from the server.
 */
fun startApp(phone: String? = null): ActivityMain {
    TestServer.server
    if (phone != null) SharePreferencesUtils.getInstance(App.mApplication).saveData("MMKV_Token", TestServer.tokenOf(phone))
    val init = Robolectric.buildActivity(ActivityInit::class.java).setup().get()
    var next: Intent? = null
    waitUntil { shadowOf(init).nextStartedActivity?.also { next = it } != null }
    return Robolectric.buildActivity(ActivityMain::class.java, next).setup().get()
}

/**
 * Runs the main looper until [done] holds; requests run on real threads, their results come back on it. With
 * [tickMillis] the looper's clock also moves on that much each round, so delayed work (autoRefresh) runs.
 */
fun waitUntil(seconds: Int = 15, tickMillis: Long = 0, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        if (tickMillis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tickMillis))
        else shadowOf(Looper.getMainLooper()).idle()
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

/** Picks [file] in the album that [screen] has just opened: the system's picker answers the album, the album [screen]. */
fun pickFromAlbum(screen: Activity, file: File) {
    shadowOf(Looper.getMainLooper()).idle()
    val album = generateSequence { shadowOf(screen).nextStartedActivity }.first { it.component?.className == AlbumPickActivity::class.java.name }
    val albumScreen = Robolectric.buildActivity(AlbumPickActivity::class.java, album).setup().get()
    val picker = shadowOf(albumScreen).nextStartedActivity
    shadowOf(albumScreen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    shadowOf(screen).receiveResult(album, shadowOf(albumScreen).resultCode, shadowOf(albumScreen).resultIntent)
}

/** The permissions the map, camera and album screens ask for, as a person granting them would. */
fun grantPermissions() = shadowOf(App.mApplication).grantPermissions(
    ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA)
