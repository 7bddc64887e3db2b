/*
 * Checks the Mall tab of the main screen. The channel strip and the goods sections are filled from
 * the server, and tapping a channel leads through ActivityGoodsChannel to a goods list of one
 * sub-category. Each test logs in with startApp, opens the tab and waits for the asynchronous
 * load. The visible text is printed to the test output.
 */
package com.torritia.tianding.mall

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torritia.tianding.R
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityGoodsChannel
import com.torritia.tianding.view.activity.ActivityGoodsList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The mall front, goods by category. */
@RunWith(RobolectricTestRunner::class)
class MallFrontTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun mallTabShowsChannelsAndGoodsSections() {
        val main = startApp("13800000001")
        main.findViewById<View>(R.id.Activity_Main_Tab_Mall).performClick()
        val goods = main.findViewById<RecyclerView>(R.id.Fragment_Mall_GoodsList)
        // The section title appearing marks the goods list as loaded.
        waitFor { screenText(goods).contains("热门推荐") }
        // Joins the channel strip's texts with the goods list's texts, so one containsAll check
        // covers both.
        val text = screenText(main.findViewById(R.id.Fragment_Mall_Type)) + screenText(goods)
        println("Mall shows: " + text.joinToString(" | "))
        assertTrue(text.containsAll(listOf("轮胎", "机油", "配件", "尿素", "热门推荐", "12R22.5 全钢子午线轮胎")))
        // Hot, group-buy and new goods: sections plus the goods on sale in each (the seed's off-sale goods 9 in none).
        assertEquals(3 + 4 + 3 + 3, goods.adapter!!.itemCount)
    }

    @Test
    fun channelOpensSubCategoriesThenTheirGoods() {
        val main = startApp("13800000001")
        main.findViewById<View>(R.id.Activity_Main_Tab_Mall).performClick()
        val channels = main.findViewById<RecyclerView>(R.id.Fragment_Mall_Type)
        // The four channels are 轮胎, 机油, 配件 and 尿素.
        waitFor { channels.adapter!!.itemCount == 4 }
        channels.tapRow(2)
        val channel = opened<ActivityGoodsChannel>(main)
        val root = channel.window.decorView
        waitFor { viewWithText(root, "刹车片") != null }
        println("Channel shows: " + screenText(root).joinToString(" | "))
        // The group list, and the goods categories scrolled to the tapped channel's group.
        assertTrue(screenText(root).containsAll(listOf("轮胎", "机油", "配件", "尿素", "刹车片", "滤清器")))
        // viewWithText only looks at shown views, so a sub-category of another group must not be
        // among them.
        assertTrue(viewWithText(root, "货车轮胎") == null)
        var item = viewWithText(root, "刹车片")!!
        // Climbs from the matching TextView to its row's root layout, which is the view that gets
        // clicked.
        while (item.id != R.id.Item_MallType_RootLayout) item = item.parent as View
        item.performClick()
        val list = opened<ActivityGoodsList>(channel)
        // The sub-category reaches the list screen in the CategoryId extra; 0 would mean the extra
        // is missing.
        assertEquals(1031, list.intent.getIntExtra("CategoryId", 0))
        waitFor { screenText(list.findViewById(R.id.Activity_GoodsList_RecyclerView)).contains("重卡前刹车片") }
        // Price texts start with ¥ and are dropped, leaving the goods names, which must be exactly
        // one.
        assertEquals(listOf("重卡前刹车片"), screenText(list.findViewById(R.id.Activity_GoodsList_RecyclerView)).filter { !it.startsWith("¥") })
    }
}
