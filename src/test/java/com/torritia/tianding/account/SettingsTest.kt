/*
 * Checks the privacy dialog shown at start, the settings screen reached from the Mine tab's
 * toolbar, and the profile screen it opens. Results are read from toasts, started intents, WebView
 * loads and the SharePreferencesUtils keys. privacy() picks the privacy dialog out of every dialog
 * shown so far. settings() logs a seed account in and builds ActivitySetting from the intent the
 * main screen started. privacyDialog sets MMKV_PRIVACY back to false itself, so that its second
 * start asks again.
 */
package com.torritia.tianding.account

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivitySetting
import com.torritia.tianding.view.activity.ActivityUserInfo
import com.torritia.tianding.view.activity.ActivityWeb
import com.torritia.tianding.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The privacy dialog, the agreement pages and the settings screen with the profile. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * getShownDialogs keeps dialogs that have already been dismissed, so the list is filtered on
     * isShowing and on the privacy content view, and the newest match is taken.
     */
    private fun privacy() = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<TextView>(R.id.Widget_DialogPrivacy_Content) != null }

    private fun prefs() = SharePreferencesUtils.getInstance(App.mApplication)

    /** The first start asks; the policy link opens the page; accepting is remembered, rejecting exits. */
    @Test
    fun privacyDialog() {
        // With no phone given, startApp logs nobody in.
        val main = startApp()
        val dialog = privacy()
        val content = dialog.findViewById<TextView>(R.id.Widget_DialogPrivacy_Content)
        (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(content) }
        // open asserts that the started intent names ActivityWeb before it builds that screen.
        val web = open<ActivityWeb>(main)
        assertEquals("http://www.app.example/appdownload/super_quan2.html",
            shadowOf(web.findViewById<WebView>(R.id.Activity_Web_WebView)).lastLoadedUrl)
        tap(dialog.findViewById(R.id.Widget_DialogPrivacy_Enter))
        assertFalse(dialog.isShowing)
        // Accepting stores MMKV_PRIVACY as true.
        assertTrue(prefs().getBoolean("MMKV_PRIVACY", false))

        prefs().saveData("MMKV_PRIVACY", false)
        val again = startApp()
        // Cancel finishes the main screen, and the flag stays false.
        tap(privacy().findViewById(R.id.Widget_DialogPrivacy_Cancel))
        assertTrue(again.isFinishing)
        assertFalse(prefs().getBoolean("MMKV_PRIVACY", false))
    }

    private fun settings(phone: String): ActivitySetting {
        val main = mineTab(startApp(phone))
        tap(main, R.id.Fragment_Mine_Toolbar_Setting)
        return open(main)
    }

    /** The profile shows the logged-in user's attestation. */
    @Test
    fun profile() {
        val setting = settings("13800000005")
        tap(setting, R.id.Activity_Setting_Personal)
        val info = open<ActivityUserInfo>(setting)
        // The view tree's texts are joined with spaces so each part can be matched. Passing the
        // text as the assertion message shows the whole screen when the check fails.
        val text = screenText(info.window.decorView).joinToString(" ")
        assertTrue(text, text.contains("合伙人陈") && text.contains("13800000005") && text.contains("合伙人"))
    }

    /** Clearing cached recordings, the push switch, dialling the service line, the rules page. */
    @Test
    fun settingsActions() {
        val setting = settings("13800000005")
        // A file is written under filesDir/audio so that clearing the cache has something to
        // remove.
        val audio = File(App.mApplication.filesDir, "audio").apply { mkdirs() }
        File(audio, "note.amr").writeText("voice")
        tap(setting, R.id.Activity_Setting_ClearCache)
        waitToast("缓存已清除！")
        // listFiles is non-null because the directory itself survives; only its contents are gone.
        assertEquals(0, audio.listFiles()!!.size)

        val switch = setting.findViewById<CompoundButton>(R.id.Activity_Setting_SwitchButton)
        // The default is the opposite of the switch, so the check fails if MMKV_PUSH is missing.
        // It passes only when the stored value equals the switch.
        assertEquals(switch.isChecked, prefs().getBoolean("MMKV_PUSH", !switch.isChecked))
        tap(switch)
        assertEquals(switch.isChecked, prefs().getBoolean("MMKV_PUSH", !switch.isChecked))
        // Opened again, the screen keeps the saved choice.
        assertEquals(switch.isChecked, Robolectric.buildActivity(ActivitySetting::class.java).setup().get()
            .findViewById<CompoundButton>(R.id.Activity_Setting_SwitchButton).isChecked)

        tap(setting, R.id.Activity_Setting_CustomerService)
        // The dial intent's data is compared as a whole string, including the text after the
        // scheme.
        started(setting).let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel: 12345678901", it.data.toString()) }

        tap(setting, R.id.Activity_Setting_Rule)
        val web = open<ActivityWeb>(setting)
        assertEquals("http://www.company.example/appdownload/super_quan1.html",
            shadowOf(web.findViewById<WebView>(R.id.Activity_Web_WebView)).lastLoadedUrl)
    }

    /** The update check answers on the version line; logging out forgets the session and closes settings. */
    @Test
    fun updateCheckAndLogout() {
        val setting = settings("13800000005")
        tap(setting, R.id.Activity_Setting_Updates)
        // After the update check, some line on the screen must contain the current-version label.
        assertTrue(screenText(setting.window.decorView).any { it.contains("当前版本") })
        tap(setting, R.id.Activity_Setting_LoginOut)
        assertTrue(setting.isFinishing)
        assertNull(appModel().mIsLogin.value)
        // Reading with a default of null passes only if the token key was removed or set to null.
        assertNull(prefs().getString("MMKV_Token", null))
    }
}
