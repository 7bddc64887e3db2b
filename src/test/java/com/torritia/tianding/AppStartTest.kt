package com.torritia.tianding

import cn.bingoogolapple.bgabanner.BGABanner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The start: the launcher opens the main screen, whose home tab is filled from the server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun launcherOpensMainWithHomeFromServer() {
        val main = startApp()
        val banner = main.findViewById<BGABanner>(R.id.fragment_Home_Banner)
        waitUntil { banner.itemCount > 0 }
        assertEquals(3, banner.itemCount)
        println("ActivityMain shows: " + screenText(main.window.decorView).joinToString(" | "))
    }
}
