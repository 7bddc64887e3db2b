/*
 * Covers the cart from two screens. On the goods detail, add-to-cart updates the badge and the
 * server cart, and the buy button opens checkout. On the cart screen, selection, quantity and
 * delete change the total price. Each step waits on a visible change (badge text, price, row
 * count, toast) before the next tap, and results are also checked against the server's cart
 * records.
 */
package com.torritia.tianding.order

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torritia.tianding.R
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityCartDetail
import com.torritia.tianding.view.activity.ActivityCreateOrder
import com.torritia.tianding.view.activity.ActivityGoodsDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Add to cart, buy now, manage the cart. */
@RunWith(RobolectricTestRunner::class)
class CartTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun goodsDetailAddsToCartAndBuysNow() {
        val main = startApp("13800000160")
        val detail = open(ActivityGoodsDetail::class.java, ActivityGoodsDetail.newIndexIntent(main, 1))
        // The screen asks for the cart count as it opens; an add before that answer lands would be overwritten by it.
        waitFor { detail.findViewById<View>(R.id.Activity_GoodsDetail_BottomButton).isShown && detail.mAppViewModel.mCartCountLiveData.value != null }
        // Product 11 is added: the badge moves to 1, and user 160's cart on the server must then
        // hold exactly that product id.
        detail.findViewById<View>(R.id.Activity_GoodsDetail_AddCar).performClick()
        val badge = detail.findViewById<TextView>(R.id.Activity_GoodsDetail_CarNumber)
        waitFor { badge.text.toString() == "1" }
        assertEquals(listOf(11), serverRows("carts", 160).map { it.get("productId").asInt })

        // Buy goes straight to checkout with this one product, shown as a single row.
        detail.findViewById<View>(R.id.Activity_GoodsDetail_Buy).performClick()
        val checkout = open(ActivityCreateOrder::class.java, nextScreen(detail))
        val goods = checkout.findViewById<RecyclerView>(R.id.Activity_CreateOrder_Recycler)
        waitFor { goods.rows == 1 }
        assertEquals(true, screenText(goods).contains("12R22.5 全钢子午线轮胎"))
        // Buy-now leaves the cart as it was.
        assertEquals("1", badge.text.toString())
    }

    @Test
    fun cartSelectsChangesQuantityWithinStockAndDeletes() {
        val main = startApp("13800000001")
        val cart = open(ActivityCartDetail::class.java, ActivityCartDetail.newIndexIntent(main))
        val list = cart.findViewById<RecyclerView>(R.id.Activity_CartDetail_RecyclerView)
        val price = cart.findViewById<TextView>(R.id.Activity_CartDetail_Price)
        // Row 2 starts unselected, so 724.0 sums only the other rows.
        waitFor { list.rows == 3 }
        assertEquals("¥ 724.0", price.text.toString())

        // Selecting row 2 adds its 179 (903.0 − 724.0).
        list.row(2, R.id.GoodsCartChild_SingleSelect).performClick()
        waitFor { price.text.toString() == "¥ 903.0" }
        // One more of row 0 adds 468 (1371.0 − 903.0), that row's unit price.
        list.row(0, R.id.GoodsCartChild_Increase).performClick()
        waitFor { price.text.toString() == "¥ 1371.0" }
        // The filter is at its stock of 2: one more is refused.
        list.row(1, R.id.GoodsCartChild_Increase).performClick()
        waitFor { lastToast() == "库存不足" }
        // Deleting row 1 takes off its 256 (1371.0 − 1115.0), and the list drops to two rows.
        list.row(1, R.id.GoodsCartChild_Delete).performClick()
        waitFor { list.rows == 2 }
        assertEquals("¥ 1115.0", price.text.toString())
        // The server cart must match the screen: two products remain, one of them at the quantity
        // of 2 reached through the increase.
        assertEquals(mapOf(41 to 2, 51 to 1), serverRows("carts", 101).associate { it.get("productId").asInt to it.get("number").asInt })
    }
}
