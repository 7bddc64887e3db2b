/*
 * Tests the order list and detail screens. ActivityOrder holds a ViewPager of FragmentOrder pages,
 * one per status tab. The tab helper switches page and waits for that page's fragment to have a
 * view before handing back its list. Actions on a row go through a Tips confirmation in that
 * page's child FragmentManager. Each action is checked by the row's status text and by the
 * server's orders and product stock.
 */
package com.torritia.tianding.order

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torritia.tianding.R
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityOrder
import com.torritia.tianding.view.adapter.AdapterOrder
import com.torritia.tianding.view.activity.ActivityOrderDetail
import com.torritia.tianding.view.fragment.FragmentOrder
import com.torritia.tianding.view.widget.TipsShowView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** My orders by status, act on an order, order detail. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * The page is matched by its Index argument and must already have a view. Until both hold,
     * waitFor keeps ticking the looper so the pager can create it.
     */
    private fun ActivityOrder.tab(index: Int): RecyclerView {
        findViewById<ViewPager>(R.id.Activity_Order_ViewPager).currentItem = index
        lateinit var list: RecyclerView
        waitFor {
            supportFragmentManager.fragments.filterIsInstance<FragmentOrder>()
                .firstOrNull { it.arguments!!.getInt("Index") == index && it.view != null }
                ?.also { list = it.requireView().findViewById(R.id.Fragment_Order_RecyclerView) } != null
        }
        return list
    }

    /**
     * Reads status texts in adapter order from the adapter data rather than the views, so rows not
     * laid out yet count too.
     */
    private fun statuses(list: RecyclerView) = (list.adapter as AdapterOrder).data.map { it.orderStatusText }

    private fun stockOf(productId: Int) = serverRows("products").first { it.get("id").asInt == productId }.get("number").asInt

    @Test
    fun ordersListByStatus() {
        val main = startApp("13800000004")
        val orders = open(ActivityOrder::class.java, ActivityOrder.newIndexIntent(main, 0))
        val all = orders.tab(0)
        waitFor { all.rows == 4 }
        assertEquals(listOf("已收货", "已发货", "已付款", "未付款"), statuses(all))
        val toShip = orders.tab(2)
        waitFor { toShip.rows == 1 }
        assertEquals(listOf("已付款"), statuses(toShip))
        assertTrue(screenText(toShip).contains("12R22.5 全钢子午线轮胎"))
    }

    @Test
    fun ordersAreCancelledRefundedConfirmedAndDeleted() {
        val main = startApp("13800000005")
        // The stock of the three products is taken before any action so each change can be
        // compared afterward.
        val stock = listOf(51, 31, 41).map { it to stockOf(it) }
        val orders = open(ActivityOrder::class.java, ActivityOrder.newIndexIntent(main, 0))
        val all = orders.tab(0)
        // Each page shows its dialogs through its own child FragmentManager, so confirmTips needs
        // the one of the page whose button was tapped.
        fun dialogsOf(tab: Int) = orders.supportFragmentManager.fragments.filterIsInstance<FragmentOrder>().first { it.arguments!!.getInt("Index") == tab }.childFragmentManager
        val fragments = dialogsOf(0)
        waitFor { all.rows == 4 }
        // Newest first: 8 cancelled, 7 shipped, 6 paid, 5 unpaid.
        fun act(row: Int, button: Int, status: String) {
            all.row(row, button).performClick()
            confirmTips(fragments)
            waitFor { statuses(all).getOrNull(row) == status }
        }
        act(3, R.id.Item_Order_Button_Cancel, "已取消")
        // The paid order is refunded from the 待发货 tab, which then no longer lists it.
        val toShip = orders.tab(2)
        waitFor { toShip.rows == 1 }
        // Row 0 of the 待发货 tab is the paid order; its cancel button there refunds it.
        toShip.row(0, R.id.Item_Order_Button_Cancel).performClick()
        confirmTips(dialogsOf(2))
        waitFor { toShip.rows == 0 }
        orders.tab(0)
        waitFor { statuses(all).getOrNull(2) == "已退款" }
        act(1, R.id.Item_Order_Button_Enter, "已收货")
        // Row 0 is the cancelled order 8, and deleting it leaves three rows.
        all.row(0, R.id.Item_Order_Delete).performClick()
        confirmTips(fragments)
        waitFor { all.rows == 3 }
        // Server statuses after the actions: 5 cancelled to 102, 6 refunded to 203, 7 confirmed to
        // 401; 8 is gone.
        assertEquals(mapOf(5 to 102, 6 to 203, 7 to 401), serverRows("orders", 105).associate { it.get("id").asInt to it.get("orderStatus").asInt })
        // Cancel and refund put the goods back in stock (2 of product 51, 1 of 31); confirming takes none.
        assertEquals(listOf(2, 1, 0), stock.map { (id, before) -> stockOf(id) - before })
    }

    @Test
    fun orderDetailShowsTheOrder() {
        val main = startApp("13800000004")
        // Order 3 of user 104 is the shipped one: its detail must show order number, express
        // number and receiver, and hide the cancel button.
        val detail = open(ActivityOrderDetail::class.java, ActivityOrderDetail.newIndexIntent(main, 3))
        val status = detail.findViewById<TipsShowView>(R.id.Activity_OrderDetail_Status)
        waitFor { status.mContentString == "已发货" }
        assertEquals("20230701000003", detail.findViewById<TipsShowView>(R.id.Activity_OrderDetail_OrderID).mContentString)
        assertEquals("SF1000000003", detail.findViewById<TipsShowView>(R.id.Activity_OrderDetail_Express).mContentString)
        assertEquals("收货人104", detail.findViewById<TipsShowView>(R.id.Activity_OrderDetail_ReceiveName).mContentString)
        val texts = screenText(detail.window.decorView)
        assertTrue(texts.containsAll(listOf("11R22.5 真空胎", "实付：¥ 1580.0", "确认收货")))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.Activity_OrderDetail_Cancel).visibility)
    }
}
