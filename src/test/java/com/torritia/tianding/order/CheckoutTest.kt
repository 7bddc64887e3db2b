/*
 * Exercises placing and paying an order. Checkout opens on ActivityCreateOrder and fills in the
 * default address and best coupon. It can switch address through ActivityLocationManage in select
 * mode, and submitting opens the pay screen with the new order's id. Each screen result is
 * confirmed against the server's orders, products, coupons and carts for the user whose phone
 * started the app. Failure paths (no address, an unpaid payment) must leave those records as they
 * were.
 */
package com.torritia.tianding.order

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torritia.tianding.R
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityCreateOrder
import com.torritia.tianding.view.activity.ActivityLocationManage
import com.torritia.tianding.view.activity.ActivityPay
import com.torritia.tianding.view.widget.TipsShowView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Place an order with an address and a coupon, pay it. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun checkoutWithChosenAddressAndBestCouponPlacesTheOrder() {
        val main = startApp("13800000002")
        val checkout = open(ActivityCreateOrder::class.java, ActivityCreateOrder.newIndexIntent(main, 0))
        val payment = checkout.findViewById<TextView>(R.id.Activity_CreateOrder_Payment)
        val address = checkout.findViewById<TextView>(R.id.Activity_CreateOrder_Address)
        // The default address and the best coupon the goods reach (789 >= 500: 50 off).
        waitFor { payment.text.toString() == "实付款 ¥ 739.0" }
        assertEquals("物流园1号", address.text.toString())
        assertEquals("-¥ 50.0", checkout.findViewById<TipsShowView>(R.id.Activity_CreateOrder_CouponPrice).mContentString)
        // Two goods rows, whose total of 789 is what the coupon's threshold is compared with.
        assertEquals(2, checkout.findViewById<RecyclerView>(R.id.Activity_CreateOrder_Recycler).rows)

        // In select mode: the other address is chosen and the checkout is made again for it.
        checkout.findViewById<View>(R.id.Activity_CreateOrder_AddressLayout).performClick()
        val addresses = open(ActivityLocationManage::class.java, nextScreen(checkout))
        val list = addresses.findViewById<RecyclerView>(R.id.Activity_LocationManage_RecyclerView)
        waitFor { list.rows == 2 }
        // In select mode a tap on a row picks it and closes the list at once, so isFinishing is
        // already true without waiting.
        list.item(0).performClick()
        assertTrue(addresses.isFinishing)
        waitFor { address.text.toString() == "汽修街8号" }

        // The stock of product 31 is read before submit so that the decrement of exactly 1 can be
        // checked.
        val stock = serverRows("products").first { it.get("id").asInt == 31 }.get("number").asInt
        checkout.findViewById<View>(R.id.Activity_CreateOrder_Submit).performClick()
        // Submit opens the pay screen, whose OrderId extra names the order just created; single
        // then finds that one record.
        val pay = nextScreen(checkout)
        val order = serverRows("orders", 102).single { it.get("id").asInt == pay.getIntExtra("OrderId", 0) }
        // The new order has status 101, the same value the payment test expects to remain after a
        // failed payment.
        assertEquals(101, order.get("orderStatus").asInt)
        assertEquals(739.0, order.get("actualPrice").asDouble, 0.0)
        assertTrue(order.get("address").asString.endsWith("汽修街8号"))
        assertEquals(stock - 1, serverRows("products").first { it.get("id").asInt == 31 }.get("number").asInt)
        assertTrue(serverRows("coupons", 102).first { it.get("id").asInt == 1 }.get("used").asBoolean)
        // Submitting also leaves user 102 with no cart records on the server.
        assertEquals(0, serverRows("carts", 102).size)
    }

    @Test
    fun submitWithoutAnAddressIsRefused() {
        val main = startApp("13800000001")
        val checkout = open(ActivityCreateOrder::class.java, ActivityCreateOrder.newIndexIntent(main, 0))
        val tips = checkout.findViewById<TextView>(R.id.Activity_CreateOrder_Tips)
        // A non-empty payment text shows the checkout has loaded. Only then is the tips view,
        // shown for a user without an address, checked.
        waitFor { checkout.findViewById<TextView>(R.id.Activity_CreateOrder_Payment).text.isNotEmpty() }
        assertTrue(tips.isShown)
        // The order count is taken just before submit, so the refused submit must leave it
        // unchanged.
        val orders = serverRows("orders", 101).size
        checkout.findViewById<View>(R.id.Activity_CreateOrder_Submit).performClick()
        assertEquals("请设置地址！", lastToast())
        assertEquals(orders, serverRows("orders", 101).size)
    }

    @Test
    fun payingAnUnpaidOrderFailsAndLeavesItUnpaid() {
        val main = startApp("13800000004")
        val pay = open(ActivityPay::class.java, ActivityPay.newIndexIntent(main, 1))
        val price = pay.findViewById<TextView>(R.id.Activity_Pay_Price)
        // 468.0 shows order 1 has loaded before the pay button is tapped.
        waitFor { price.text.toString() == "¥ 468.0" }
        pay.findViewById<View>(R.id.Activity_Pay_Enter).performClick()
        // The EasyPay stand-in answers unpaid: the screen says so and stays open for another try.
        waitFor { lastToast() == "微信支付不可用" }
        assertFalse(pay.isFinishing)
        assertEquals(101, serverRows("orders", 104).first { it.get("id").asInt == 1 }.get("orderStatus").asInt)
    }
}
