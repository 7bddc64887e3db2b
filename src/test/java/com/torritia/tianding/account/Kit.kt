package com.torritia.tianding.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.app.App
import com.torritia.tianding.view.activity.ActivityMain
import com.torritia.tianding.view.viewmodel.AppViewModel
import com.torritia.tianding.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Taps a view as a person would: after the app's 800 ms double-tap guard has passed. */
fun tap(view: View) {
    Thread.sleep(850)
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun tap(screen: Activity, id: Int) = tap(screen.findViewById<View>(id))

/** Types into a plain EditText or into the app's labelled input widgets. */
fun type(screen: Activity, id: Int, text: String) {
    val view = screen.findViewById<View>(id)
    val edit = view as? EditText ?: view.findViewById<EditText>(R.id.Widget_LoginAboutEditView_Edit)
        ?: view.findViewById(R.id.Widget_EditShowView_Edit)
    edit.setText(text)
}

/** The next screen [screen] starts (waiting for it). */
fun started(screen: Activity): Intent {
    var next: Intent? = null
    waitUntil { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
    return next!!
}

inline fun <reified T : Activity> open(screen: Activity): T =
    Robolectric.buildActivity(T::class.java, started(screen).also { assert(it.component?.className == T::class.java.name) { "started ${it.component}" } }).setup().get()

fun waitToast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

/** The app-wide view model (login state, location, push flags). */
fun appModel(): AppViewModel = ViewModelProvider(App.mApplication,
    ViewModelProvider.AndroidViewModelFactory.getInstance(App.mApplication))[AppViewModel::class.java]

/** The main screen with its Mine tab shown. */
fun mineTab(main: ActivityMain): ActivityMain = main.also { tap(it, R.id.Activity_Main_Tab_Mine) }

fun user(phone: String) = TestServer.server.state().getAsJsonArray("users").map { it.asJsonObject }.first { it.get("phone").asString == phone }
