/*
 * Walks the logistics account through its inventory console: the home screen's entries, stocking
 * in and restocking, stock-out limited by what is in stock, the stock query and its photo viewer,
 * and adding then editing a supplier. Screens are opened and driven with the shared helpers open,
 * next, tap, type, pick and submit. Results are checked against the server's invStock, invOrders
 * and invSuppliers arrays. Item and supplier names carry System.nanoTime, so each test finds only
 * its own rows.
 */
package com.torritia.tianding.inventory

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torritia.tianding.R
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.business.inventory.ActivityAddSupplier
import com.torritia.tianding.view.activity.business.inventory.ActivityIn
import com.torritia.tianding.view.activity.business.inventory.ActivityInventoryHome
import com.torritia.tianding.view.activity.business.inventory.ActivityListInquire
import com.torritia.tianding.view.activity.business.inventory.ActivityOutFast
import com.torritia.tianding.view.activity.business.inventory.ActivityPhotoView
import com.torritia.tianding.view.activity.business.inventory.ActivitySupplierClienteleList
import com.torritia.tianding.view.activity.business.logistics.ActivityLogisticsMain
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.waitUntil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The console, stock in, stock out, the stock query and its photo viewer, suppliers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // tall enough that the lists show their newest rows below the filters
class StockTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun consoleOpensEachInventoryScreen() {
        val main = startApp(LOGISTICS)
        // Reaches the inventory home through two screens, as a person does, and next checks the
        // class started at each step.
        main.tap(R.id.logisticsHome)
        val logistics = next(main, ActivityLogisticsMain::class.java)
        logistics.tap(R.id.activity_logistics)
        val home = next(logistics, ActivityInventoryHome::class.java)
        val entries = listOf(
            R.id.Activity_inventory_in to "ActivityIn 0", R.id.Activity_inventory_out to "ActivityOutFast 0",
            R.id.inventorySupplier to "ActivitySupplierClienteleList 1", R.id.inventoryClientele to "ActivitySupplierClienteleList 2",
            R.id.inquire1 to "ActivityListInquire 1", R.id.inquire2 to "ActivityListInquire 3",
            R.id.inventory_pay to "ActivityPayAndReceive 1", R.id.inventory_receive to "ActivityPayAndReceive 2",
            R.id.logistics_pay to "ActivityPayAndReceive 3", R.id.logistics_receive to "ActivityPayAndReceive 4",
            R.id.countForCat to "ActivityInventoryCountForCar 1", R.id.inventoryCountIn to "ActivityInverntoryCount 1",
            R.id.inventoryCountOut to "ActivityInverntoryCount 2", R.id.useUpCount to "ActivityUseUpCount 0",
            R.id.supplierReconciliation to "ActivityReconciliation 1", R.id.clienteleReconciliation to "ActivityReconciliation 2"
        )
        // Each entry's started intent is read right after its tap and is never opened, so no
        // screens stack up. The key joins the class's short name with its type extra, falling back
        // to isIn and then to 0 when neither is present.
        for ((id, screen) in entries) {
            home.tap(id)
            val intent = shadowOf(home).nextStartedActivity
            assertEquals(screen, intent.component!!.className.substringAfterLast('.') + " " +
                intent.getIntExtra("type", intent.getIntExtra("isIn", 0)))
        }
    }

    @Test
    fun stockInWantsASupplierThenStoresAndRestocksThePart() {
        val main = startApp(LOGISTICS)
        val name = "米其林轮胎" + System.nanoTime()
        val screen = open(ActivityIn::class.java, ActivityIn.newIndexIntent(main))
        screen.pick(R.id.secondName, "轮胎")
        screen.type(R.id.inventoryNameEdit, name)
        screen.type(R.id.Purchase_price, "800")
        screen.type(R.id.quantity, "4")
        screen.submit(R.id.Activity_In_toolbar)
        // Without a supplier the stock-in is refused before anything is stored.
        assertEquals("请选择供应商", toast())
        screen.pick(R.id.showSupplier, "滨海油料站")
        screen.submit(R.id.Activity_In_toolbar)
        waitUntil { screen.isFinishing }
        assertEquals("进销存新增成功！", toast())
        // More of the same part, picked from the stock list, at a new price and paid at once.
        val again = open(ActivityIn::class.java, ActivityIn.newIndexIntent(main))
        again.pick(R.id.secondName, "轮胎")
        // pickItem fills the name from the stock list, so this entry restocks the same part rather
        // than creating a new one.
        again.pickItem(name)
        assertEquals(name, again.findViewById<EditShowView>(R.id.inventoryNameEdit).editString)
        again.type(R.id.Purchase_price, "780")
        again.type(R.id.quantity, "2")
        again.tap(R.id.settleText)
        again.pick(R.id.showSupplier, "滨海油料站")
        again.submit(R.id.Activity_In_toolbar)
        waitUntil { again.isFinishing }
        val item = inv("invStock") { it.s("partsName") == name }.single()
        // The stock entry now holds 4 + 2 = 6 at the latest price 780, worth 6 × 780 = 4680, in
        // category 2. Each order keeps its own total: 4 × 800 = 3200 owed (state 2) and 2 × 780 =
        // 1560 paid (state 1).
        assertEquals(listOf("6", "780", "4680", "2"), listOf("partsCount", "partsPrice", "partsPriceCount", "partsTypeId").map(item::s))
        assertEquals(listOf("3200 2", "1560 1"), inv("invOrders") { it.s("partsName") == name }
            .map { it.s("partsPriceCount") + " " + it.s("partsArrearsState") })
    }

    @Test
    fun stockOutSellsNoMoreThanIsInStock() {
        val main = startApp(LOGISTICS)
        val name = "刹车片" + System.nanoTime()
        buyIn(main, name, "100", "5", "滨海油料站", paid = true)
        // Without a picked part the sale is refused with a prompt.
        val bare = open(ActivityOutFast::class.java, ActivityOutFast.newIndexIntent(main))
        bare.type(R.id.Purchase_price, "150")
        bare.type(R.id.quantity, "1")
        bare.pick(R.id.showClientele, "港城运输")
        // With no part picked, the sale is refused with a prompt.
        bare.submit(R.id.Activity_In_toolbar)
        assertEquals("请选择配件", toast())
        val out = sellOut(main, name, "150", "7", "港城运输")
        // Asking for 7 when 5 are in stock is refused, and the message carries the current stock.
        // The same screen is then resubmitted with 3.
        waitUntil { toast() == "库存不足，当前库存5" }
        out.type(R.id.quantity, "3")
        out.submit(R.id.Activity_In_toolbar)
        waitUntil { out.isFinishing }
        assertEquals("出库成功", toast())
        assertEquals("2", inv("invStock") { it.s("partsName") == name }.single().s("partsCount"))
        val sale = inv("invOrders") { it.s("partsName") == name && it.s("tbPartsRecordState") == "2" }.single()
        // The sale keeps its cost, 3 × 100 = 300, and its sale value, 3 × 150 = 450. Stock falls
        // from 5 to 2, and arrears state is 2 because the sale was not settled.
        assertEquals(listOf("3", "300", "450", "2"), listOf("partsCount", "partsPriceCount", "partsPriceSaleCount", "partsArrearsState").map(sale::s))
    }

    @Test
    fun stockQueryListsThePartsWithTheirTotals() {
        val main = startApp(LOGISTICS)
        val a = "轮毂" + System.nanoTime()
        val b = "内胎" + System.nanoTime()
        buyIn(main, a, "300", "2", "滨海油料站")
        buyIn(main, b, "45", "10", "滨海油料站")
        val query = open(ActivityListInquire::class.java, ActivityListInquire.newIndexIntent(main, 1, 0))
        val list = query.findViewById<RecyclerView>(R.id.Activity_InquireList_RecyclerView)
        waitUntil { rows(list).any { a in it } && rows(list).any { b in it } }
        // The row for b shows that part's own stock count of 10.
        assertTrue(rows(list).single { b in it }.contains("库存数量:10"))
        val parts = inv("invStock") { it.s("nikeId") == "$LOGISTICS_ID" && it.s("type") == "1" }
        // The summary counts every part entry of the account, seeded ones included. It is
        // therefore compared with sums over invStock rather than with fixed numbers.
        assertEquals("全部库存种类:${parts.size};库存总数量:${sum(parts, "partsCount").toInt()};库存总成本:${sum(parts, "partsPriceCount").toDouble()}",
            query.text(R.id.count))
        // Tapping the row's logo must start the photo viewer.
        list.getChildAt(rows(list).indexOfFirst { b in it }).findViewById<View>(R.id.ImLogo).performClick()
        next(query, ActivityPhotoView::class.java)
    }

    @Test
    fun supplierIsAddedOnceNamedThenEdited() {
        val main = startApp(LOGISTICS)
        val name = "宏达轮胎行" + System.nanoTime()
        // Built through a controller rather than open, so the test can later take the screen
        // through stop and restart.
        val controller = Robolectric.buildActivity(ActivitySupplierClienteleList::class.java,
            ActivitySupplierClienteleList.newIndexIntent(main, 1)).setup()
        val list = controller.get()
        // The first load ends before leaving: a refresh still finishing would swallow the one on coming back.
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.Activity_supplier_Refresh)
        val rv = list.findViewById<RecyclerView>(R.id.activity_maintain_data_recyclerView)
        // Polls every 50 ms until the first load has data and the refresh layout has returned to
        // idle.
        waitUntil(tickMillis = 50) { (rv.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() && refresh.state == RefreshState.None }
        list.submit(R.id.Activity_maintain_toolbar)
        val add = next(list, ActivityAddSupplier::class.java)
        // Submitting without a name is refused.
        add.submit(R.id.Activity_add_toolbar)
        assertEquals("请填入名称", toast())
        add.type(R.id.addName, name)
        add.type(R.id.Contact_person, "马经理")
        add.type(R.id.phone, "13900000031")
        add.submit(R.id.Activity_add_toolbar)
        waitUntil { add.isFinishing }
        assertEquals("添加成功！", toast())
        // Leaving and returning to the list, as happens after the add screen closes, makes it
        // reload. pause lets that refresh run.
        controller.pause().stop().restart().start().resume()
        pause()
        waitUntil { rows(rv).any { name in it } }
        // Tapping the new row opens the same add screen for editing, and the changed phone is
        // saved to that supplier.
        rv.getChildAt(rows(rv).indexOfFirst { name in it }).performClick()
        val edit = next(list, ActivityAddSupplier::class.java)
        edit.type(R.id.phone, "13900000032")
        edit.submit(R.id.Activity_add_toolbar)
        waitUntil { edit.isFinishing }
        assertEquals("修改成功！", toast())
        assertEquals("13900000032", inv("invSuppliers") { it.s("name") == name }.single().s("phone"))
    }
}
