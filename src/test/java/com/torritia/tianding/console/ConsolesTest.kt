/*
 * Each test starts the app as one seed account, taps a home-tab console button and follows the
 * screens that console starts, using the console kit. next<T> waits for the started intent and
 * asserts its class. open<T> builds the activity from that intent. Tapping by label finds an entry
 * by its exact text. List screens are checked through their BaseQuickAdapter rows once waitFor has
 * let the main looper's clock run. The refusal tests check the latest toast and that no activity
 * was queued.
 */
package com.torritia.tianding.console

import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanRepairItem
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityCreateTask
import com.torritia.tianding.view.activity.ActivityDispatch
import com.torritia.tianding.view.activity.business.driver.ActivityDriverMain
import com.torritia.tianding.view.activity.business.inventory.ActivityInventoryHome
import com.torritia.tianding.view.activity.business.logistics.ActivityLogisticsDriverList
import com.torritia.tianding.view.activity.business.logistics.ActivityLogisticsMain
import com.torritia.tianding.view.activity.business.logistics.ActivityPriceCount
import com.torritia.tianding.view.activity.business.repair.ActivityRepairCreate
import com.torritia.tianding.view.activity.business.repair.ActivityRepairCreateOrderList
import com.torritia.tianding.view.activity.business.repair.ActivityRepairMain
import com.torritia.tianding.view.activity.business.repair.ActivityRepairOverdraftList
import com.torritia.tianding.view.activity.maintenanceRecord.ActivityMaintenanceRecord
import com.torritia.tianding.screenText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Driver, repair-shop and logistics consoles, opened from the home tab by the role that owns each. */
@RunWith(RobolectricTestRunner::class)
class ConsolesTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun driverConsoleListsTheDriversIousAndRepairSheets() {
        val main = startApp("13800000001")
        tap(main, R.id.driverHome)
        // next asserts that the intent names ActivityDriverMain, and open then builds the console
        // from that same intent.
        val console = open<ActivityDriverMain>(next<ActivityDriverMain>(main))
        tap(console, "欠款列表")
        val ious = open<ActivityRepairOverdraftList>(next<ActivityRepairOverdraftList>(console))
        // The rows load asynchronously, so the test waits for at least two before reading their
        // titles.
        waitFor { rows(ious, R.id.Activity_Overdraft_RecyclerView).size >= 2 }
        val titles = rows(ious, R.id.Activity_Overdraft_RecyclerView).map { (it as ResponseCreateOverdraft).title }
        // containsAll lets extra rows pass, and the title list is the failure message.
        assertTrue(titles.toString(), titles.containsAll(listOf("轮胎更换欠款", "保养欠款")))
        // Entries are tapped on the console again; the list screens opened from it are built
        // separately and do not cover it in the test.
        tap(console, "维修记录")
        val sheets = open<ActivityRepairCreateOrderList>(next<ActivityRepairCreateOrderList>(console))
        waitFor { rows(sheets, R.id.Activity_Repair_RecyclerView).isNotEmpty() }
        // The sheets the driver paid, and no filters (those are the repair shop's).
        val numbers = rows(sheets, R.id.Activity_Repair_RecyclerView).map { (it as BeanRepairItem).orderno }
        assertTrue(numbers.toString(), numbers.containsAll(listOf("RS202611100001", "RS202611200002", "RS202612010003")))
        // The sheet number outside the driver's paid set must not appear.
        assertTrue(numbers.none { it == "RS202612050004" })
        // The fleet filter row exists in the layout but stays hidden for a driver.
        assertTrue(!sheets.findViewById<android.view.View>(R.id.FleetSelectionLayout).isShown)
        tap(console, "派单")
        // For these entries only the started class is checked; the screens are not built.
        next<ActivityDispatch>(console)
        tap(console, "发布维修")
        next<ActivityCreateTask>(console)
    }

    @Test
    fun repairShopConsoleOpensItsEntries() {
        val main = startApp("13800000003")
        tap(main, R.id.repairHome)
        val console = open<ActivityRepairMain>(next<ActivityRepairMain>(main))
        tap(console, "创建维修单")
        next<ActivityRepairCreate>(console)
        tap(console, "维修记录")
        // The repair shop's record list is opened with type true; the default of false makes a
        // missing extra fail.
        assertTrue(next<ActivityRepairCreateOrderList>(console).getBooleanExtra("type", false))
        tap(console, "欠款列表")
        next<ActivityRepairOverdraftList>(console)
        tap(console, "维保记录")
        next<ActivityMaintenanceRecord>(console)
    }

    @Test
    fun onlyRepairShopsWriteSheets() {
        // The platform account (160) passes every console gate, but is not a repair shop.
        val main = startApp("13800000160")
        tap(main, R.id.repairHome)
        val console = open<ActivityRepairMain>(next<ActivityRepairMain>(main))
        // The create-order entry is tapped by its id, and the refusal comes from the console
        // itself.
        tap(console, R.id.Activity_Repair_CreateOrder)
        assertEquals("只有修理厂才能开单", ShadowToast.getTextOfLatestToast())
        // A null next activity means the refusal started no screen.
        assertNull(shadowOf(console).nextStartedActivity)
    }

    @Test
    fun logisticsConsoleOpensItsEntriesAndPriceStatisticsOnlyInDebugBuilds() {
        val main = startApp("13800000006")
        tap(main, R.id.logisticsHome)
        val console = open<ActivityLogisticsMain>(next<ActivityLogisticsMain>(main))
        tap(console, R.id.Activity_Logistics_Quota_List)
        next<ActivityLogisticsDriverList>(console)
        tap(console, "库存管理")
        next<ActivityInventoryHome>(console)
        // This release build shows a notice; debug builds open the (empty) statistics screen.
        tap(console, R.id.priceCount)
        // The price-statistics button shows a toast here and starts nothing.
        assertEquals("即将上线", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(console).nextStartedActivity)
        // The statistics screen is built straight from its newIndexIntent, bypassing the button.
        val stats = open<ActivityPriceCount>(ActivityPriceCount.newIndexIntent(console))
        assertTrue(screenText(stats.window.decorView).contains("价格统计"))
    }

    @Test
    fun consolesRefuseOtherRoles() {
        // This account has none of the three console roles, so every button refuses.
        val main = startApp("13800000007")
        for ((button, refusal) in listOf(R.id.driverHome to "抱歉!您不是驾驶员", R.id.repairHome to "抱歉!您不是修理企业",
                R.id.logisticsHome to "抱歉!您不是物流企业")) {
            tap(main, button)
            // tap idles the main looper, so the toast is already shown when it is read.
            assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        }
        // After all three taps, the main screen's queue is still empty, so no console opened.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
