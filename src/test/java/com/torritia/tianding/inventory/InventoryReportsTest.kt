/*
 * Checks the logistics account's report screens against the entries that stock-in and stock-out
 * leave on the server. Each test creates its own uniquely named items through buyIn and sellOut,
 * and where needed its own supplier or customer through partner. Screens are asked for the whole
 * time range through countAll. Totals that may include seeded or earlier entries are compared with
 * sums that mine computes over invOrders. Totals scoped to a fresh partner are compared with fixed
 * numbers.
 */
package com.torritia.tianding.inventory

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torritia.tianding.R
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.business.inventory.ActivityInventoryCountForCar
import com.torritia.tianding.view.activity.business.inventory.ActivityInverntoryCount
import com.torritia.tianding.view.activity.business.inventory.ActivityPayAndReceive
import com.torritia.tianding.view.activity.business.inventory.ActivityReconciliation
import com.torritia.tianding.view.activity.business.inventory.ActivityUseUpCount
import com.torritia.tianding.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Settling, vehicle, stock-out and use-up statistics, statements: all read what stock in and out made. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // tall enough that the lists show their newest rows below the filters
class InventoryReportsTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    /** Asks for the whole time range, as a person picks it, and taps [button]. */
    private fun Activity.countAll(button: Int) {
        findViewById<TextView>(R.id.startTime).text = FROM
        findViewById<TextView>(R.id.endTime).text = TO
        tap(button)
    }

    /**
     * The account's own stock orders that also pass keep. Sums over this set include seeded
     * entries and entries from earlier tests, just as the screens do.
     */
    private fun mine(keep: (com.google.gson.JsonObject) -> Boolean) = inv("invOrders") { it.s("nikeId") == "$LOGISTICS_ID" && keep(it) }

    @Test
    fun settledPurchaseLeavesThePayablesAndTheSupplierStatement() {
        val main = startApp(LOGISTICS)
        // System.nanoTime makes the names unique, so the row and statement found here belong to
        // this test alone.
        val supplier = partner("invSuppliers", "德胜配件" + System.nanoTime())
        val name = "机油滤芯" + System.nanoTime()
        buyIn(main, name, "25", "8", supplier)
        val pay = open(ActivityPayAndReceive::class.java, ActivityPayAndReceive.newIndexIntent(main, 1))
        pay.countAll(R.id.btmFind)
        val list = pay.findViewById<RecyclerView>(R.id.RecyclerView)
        waitUntil { rows(list).any { name in it } }
        // Taps this purchase's row and confirms the dialog, which settles the payable. The row
        // then drops out of the list.
        list.getChildAt(rows(list).indexOfFirst { name in it }).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.Widget_DialogTips_Enter).performClick()
        waitUntil { toast() == "处理成功" && rows(list).none { name in it } }
        val statement = open(ActivityReconciliation::class.java, ActivityReconciliation.newIndexIntent(main, 1))
        // Once settled, the supplier statement filtered to unpaid shows 0 items. Filtered to paid,
        // it shows the 8 items at 25 each, 8 × 25 = 200.0.
        statement.pick(R.id.secondName, supplier)
        statement.tap(R.id.textUnpaid)
        statement.tap(R.id.BtmCount)
        waitUntil { statement.text(R.id.inventory_text2) == "采购数量:0" }
        statement.tap(R.id.textPaid)
        statement.tap(R.id.BtmCount)
        waitUntil { statement.text(R.id.inventory_text2) == "采购数量:8" }
        assertEquals("采购金额:200.0", statement.text(R.id.inventory_text3))
    }

    @Test
    fun vehicleStatisticsCountWhatTheDriverCarried() {
        val main = startApp(LOGISTICS)
        val name = "柴油" + System.nanoTime()
        buyIn(main, name, "7.5", "120", "滨海油料站", material = true)
        val car = open(ActivityInventoryCountForCar::class.java, ActivityInventoryCountForCar.newIndexIntent(main, 1))
        car.tap(R.id.btmCount)
        // Counting is refused until a vehicle or driver is chosen.
        assertEquals("请选择车辆或驾驶员", toast())
        car.pick(R.id.showCarList, "张伟")
        // Picks the driver and the ton unit that buyIn used for the material.
        car.pick(R.id.unitImageOut, "吨")
        car.countAll(R.id.btmCount)
        // Carrying records are type 3 with record state 1 and metering 1, for jiashiyuanId 101.
        // The trip count and total carried are compared with these.
        val carried = mine { it.s("type") == "3" && it.s("tbPartsRecordState") == "1" && it.s("jiashiyuanId") == "101" && it.s("partsMetering") == "1" }
        val list = car.findViewById<RecyclerView>(R.id.ActivityCarRecyclerView)
        waitUntil { rows(list).any { name in it } }
        assertEquals("运载次数:${carried.size}", car.text(R.id.inventory_car2))
        // partsCount is summed as a BigDecimal and shown as a whole number.
        assertEquals("运载总量:${sum(carried, "partsCount").toInt()}", car.text(R.id.inventory_car3))
    }

    @Test
    fun stockOutStatisticsAddUpEverySale() {
        val main = startApp(LOGISTICS)
        val name = "火花塞" + System.nanoTime()
        // Bought paid, so the sale below draws from stock without a payable of its own.
        buyIn(main, name, "12", "20", "滨海油料站", paid = true)
        val out = sellOut(main, name, "20", "6", "港城运输")
        // sellOut only submits, and the screen closing shows that the sale was accepted.
        waitUntil { out.isFinishing }
        val count = open(ActivityInverntoryCount::class.java, ActivityInverntoryCount.newIndexIntent(main, 2))
        count.countAll(R.id.btmCount)
        val list = count.findViewById<RecyclerView>(R.id.RecyclerView)
        waitUntil { rows(list).any { name in it } }
        // Sales are type 1 orders with record state 2. The three labels show their count, their
        // quantity and their cost total as a double.
        val sold = mine { it.s("type") == "1" && it.s("tbPartsRecordState") == "2" }
        assertEquals(listOf("出库次数:${sold.size}", "出库数量:${sum(sold, "partsCount").toInt()}", "成本总价:${sum(sold, "partsPriceCount").toDouble()}"),
            listOf(R.id.inventory_text1, R.id.inventory_text2, R.id.inventory_text3).map(count::text))
    }

    @Test
    fun useUpStatisticsShowOnlyConsumedStock() {
        val main = startApp(LOGISTICS)
        val name = "雨刮片" + System.nanoTime()
        buyIn(main, name, "30", "4", "滨海油料站", paid = true)
        // useUp marks the sold item as consumed, which is stored as partsDamage 2.
        val out = sellOut(main, name, "30", "1", "港城运输", useUp = true)
        waitUntil { out.isFinishing }
        val useUp = open(ActivityUseUpCount::class.java, ActivityUseUpCount.newIndexIntent(main))
        val list = useUp.findViewById<RecyclerView>(R.id.RecyclerView)
        waitUntil { rows(list).any { name in it } }
        // Only outgoing entries with partsDamage 2 count, so ordinary sales stay out of the use-up
        // totals.
        val used = mine { it.s("tbPartsRecordState") == "2" && it.get("partsDamage").asInt == 2 }
        assertEquals("数量:${sum(used, "partsCount").toInt()}", useUp.text(R.id.inventory_text2))
        assertEquals("成本金额:${sum(used, "partsPriceCount").toDouble()}", useUp.text(R.id.inventory_text3))
    }

    @Test
    fun statementsAgreeWithStockInAndOut() {
        val main = startApp(LOGISTICS)
        val supplier = partner("invSuppliers", "华北轮胎批发" + System.nanoTime())
        val customer = partner("invClients", "远通车队" + System.nanoTime())
        val x = "半钢胎" + System.nanoTime()
        // Two purchases from one fresh supplier: 10 at 20 owed and 3 at 50 paid. The full
        // statement shows 13 items worth 200 + 150 = 350.0, and the unpaid one shows only the 10.
        buyIn(main, x, "20", "10", supplier)
        buyIn(main, "全钢胎" + System.nanoTime(), "50", "3", supplier, paid = true)
        // Sells 4 of the first tyre at 30 to a fresh customer.
        val out = sellOut(main, x, "30", "4", customer)
        waitUntil { out.isFinishing }
        val bought = open(ActivityReconciliation::class.java, ActivityReconciliation.newIndexIntent(main, 1))
        bought.pick(R.id.secondName, supplier)
        bought.tap(R.id.BtmCount)
        waitUntil { bought.text(R.id.inventory_text2) == "采购数量:13" }
        assertEquals("采购金额:350.0", bought.text(R.id.inventory_text3))
        bought.tap(R.id.textUnpaid)
        bought.tap(R.id.BtmCount)
        waitUntil { bought.text(R.id.inventory_text2) == "采购数量:10" }
        val sold = open(ActivityReconciliation::class.java, ActivityReconciliation.newIndexIntent(main, 2))
        sold.pick(R.id.secondName, customer)
        sold.tap(R.id.BtmCount)
        // The customer statement: 4 items cost 4 × 20 = 80.0 and sell for 4 × 30 = 120.0, so the
        // profit is 40.0.
        waitUntil { sold.text(R.id.inventory_text2) == "数量:4\n利润:40.0" }
        assertEquals("进货总价:80.0\n销售总价:120.0", sold.text(R.id.inventory_text3))
    }
}
