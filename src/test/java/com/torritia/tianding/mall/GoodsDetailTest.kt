/*
 * Drives the goods detail screen under Robolectric against the test server. Each test logs in with
 * startApp, builds ActivityGoodsDetail for one goods id through its own intent factory, and waits
 * with waitFor until the asynchronous load has filled the views. Expected stock is read back from
 * the server's current state instead of being fixed, so the checks hold whatever earlier tests
 * sold. The favourite test checks both the text colour on screen and the server's collects list.
 */
package com.torritia.tianding.mall

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.app.App
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityGoodsDetail
import com.torritia.tianding.view.widget.TipsShowView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Goods detail with specs, HTML detail and comments; favourite and unfavourite. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailTest {

    /**
     * Runs after every test: Koin keeps one global context, so it must be stopped before the next
     * test's startApp can start it again.
     */
    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * setup() creates, starts and resumes the screen, so its load begins at once; callers must
     * still wait for the views to fill.
     */
    private fun detail(goodsId: Int): ActivityGoodsDetail =
        Robolectric.buildActivity(ActivityGoodsDetail::class.java, ActivityGoodsDetail.newIndexIntent(App.mApplication, goodsId)).setup().get()

    /** The stock of a product as the server holds it now (other tests may have sold some). */
    private fun stock(productId: Int) = "库存：" + TestServer.server.state().getAsJsonArray("products").map { it.asJsonObject }.first { it.get("id").asInt == productId }.get("number").asInt

    /**
     * Reads a TextView's text as a String so it can be compared directly with expected strings.
     */
    private fun text(screen: ActivityGoodsDetail, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun detailShowsStockHtmlAndCommentsAndSwitchesSpec() {
        startApp("13800000006")
        val screen = detail(1)
        // The name appearing marks the end of the detail load; the checks that follow read fields
        // filled by the same response.
        waitFor { text(screen, R.id.Activity_GoodsDetail_GoodsName) == "12R22.5 全钢子午线轮胎" }
        // Product 11 is the spec shown at first, so its stock is what the stock view holds before
        // any spec change.
        assertEquals(stock(11), text(screen, R.id.Activity_GoodsDetail_GoodsStock))
        assertEquals("远驰", text(screen, R.id.Activity_GoodsDetail_BrandName))
        assertEquals("评论(2)", screen.findViewById<TipsShowView>(R.id.Activity_GoodsDetail_GoodsComment).mTipsString)
        // Robolectric's WebView shadow records the last data loaded, and the HTML detail must
        // reference the goods' detail image.
        assertTrue(shadowOf(screen.findViewById<android.webkit.WebView>(R.id.Activity_GoodsDetail_WebView)).lastLoadData.data.contains("goods/1-detail.jpg"))
        // Opening the spec chooser shows a popup window; picking 20PR and confirming switches the
        // screen to product 12. Its stock and price are then checked without waiting, so the
        // switch must apply on the click itself.
        screen.findViewById<View>(R.id.Activity_GoodsDetail_GoodsType).performClick()
        val popup = shadowOf(App.mApplication).latestPopupWindow.contentView
        viewWithText(popup, "20PR")!!.performClick()
        popup.findViewById<View>(R.id.Widget_PopupGoodsFormat_Complete).performClick()
        assertEquals(stock(12), text(screen, R.id.Activity_GoodsDetail_GoodsStock))
        assertTrue(text(screen, R.id.Activity_GoodsDetail_GoodsPrice).startsWith("¥1780.0"))
        screen.findViewById<View>(R.id.Activity_GoodsDetail_GoodsComment).performClick()
        // The comments open in a dialog and load separately, hence the wait on the dialog's text.
        waitFor { screenText(ShadowDialog.getLatestDialog().window!!.decorView).contains("发货快，包装好") }
    }

    @Test
    fun missingGoodsShowsNoData() {
        startApp("13800000006")
        val screen = detail(999)
        // Goods 999 is absent from the server's data; the screen shows its NoData view and a
        // toast.
        waitFor { screen.findViewById<View>(R.id.Activity_GoodsDetail_NoData).visibility == View.VISIBLE }
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun favouriteThenUnfavourite() {
        startApp("13800000006")
        val screen = detail(2)
        val favourite = screen.findViewById<TextView>(R.id.Activity_GoodsDetail_Favorite)
        // Red text is how the favourite view marks the goods as collected.
        val red = ContextCompat.getColor(screen, R.color._FF_E3493D)
        // Re-evaluated on each call, so it reads the server's collects as they are at that moment.
        val mine = { TestServer.server.state().getAsJsonArray("collects").any { it.asJsonObject.get("userId").asInt == 106 && it.asJsonObject.get("valueId").asInt == 2 } }
        // Waits for the load first, so that the click acts on loaded goods.
        waitFor { text(screen, R.id.Activity_GoodsDetail_GoodsName).isNotEmpty() }
        favourite.performClick()
        waitFor { favourite.currentTextColor == red }
        assertTrue(mine())
        // later waits past the app's tap guard; otherwise the second click would be ignored and
        // the colour would stay red.
        later()
        favourite.performClick()
        waitFor { favourite.currentTextColor != red }
        assertTrue(!mine())
    }
}
