package com.torritia.tianding

import cn.bingoogolapple.bgabanner.BGABanner
import com.torritia.tianding.view.activity.ActivityInit
import com.torritia.tianding.view.activity.ActivityMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: the launcher opens the main screen, whose home tab is filled from the server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun launcherOpensMainWithHomeFromServer() {
        TestServer.server
        val init = Robolectric.buildActivity(ActivityInit::class.java).setup().get()
        val next = shadowOf(init).nextStartedActivity
        assertEquals(ActivityMain::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(ActivityMain::class.java, next).setup().get()
        val banner = main.findViewById<BGABanner>(R.id.fragment_Home_Banner)
        waitUntil { banner.itemCount > 0 }
        assertEquals(3, banner.itemCount)
        println("ActivityMain shows: " + screenText(main.window.decorView).joinToString(" | "))
    }
}
