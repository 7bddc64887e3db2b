/*
 * Opens the Mine tab for one user and checks that the header shows that user's balance, quota and
 * points as the server reports them.
 */
package com.torritia.tianding.mine

import android.view.View
import android.widget.TextView
import com.torritia.tianding.R
import com.torritia.tianding.startApp
import com.torritia.tianding.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The Mine tab's header shows the user's balance, credit line and points from the two funds calls. */
@RunWith(RobolectricTestRunner::class)
class AssetsTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun mineHeaderShowsBalanceQuotaAndPoints() {
        val main = startApp("13800000005")
        main.findViewById<View>(R.id.Activity_Main_Tab_Mine).performClick()
        val assets = main.findViewById<TextView>(R.id.Contents_FragmentMine_Head_Assets)
        // The balance text stays empty until the funds arrive; the other two fields are read right
        // after it fills.
        waitUntil { assets.text.isNotEmpty() }
        // Each field is a label, a colon and the value, with no space and no currency sign.
        assertEquals("余额:1234.5", assets.text)
        assertEquals("额度:500", main.findViewById<TextView>(R.id.Contents_FragmentMine_Head_Quota).text)
        assertEquals("积分:20", main.findViewById<TextView>(R.id.Contents_FragmentMine_integral).text)
    }
}
