/*
 * Drives the logistics company's console, its drivers' screens and the repair shop's fleet, parts
 * and reconciliation screens under Robolectric against TestServer, checking each flow both on
 * screen and in the server's JSON state. Each test logs in a seed user with startApp, reaches
 * screens with open or next, and acts through tap, which clears the click throttle and idles the
 * main looper. Every wait goes through waitUntil, which also moves the looper clock in 50 ms steps
 * so refresh animations start their requests. newDriver and credit write rows into state()
 * directly, so they must run before the screen that should list those rows is opened.
 */
package com.torritia.tianding.logistics

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanQuotaData
import com.torritia.tianding.model.bean.BeanStreamCompany
import com.torritia.tianding.model.bean.result.ResultActivityReconciliationData
import com.torritia.tianding.TestServer
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.business.ActivityInventoryListForRepairOrLogistics
import com.torritia.tianding.view.activity.business.ActivityReconciliation
import com.torritia.tianding.view.activity.business.inventory.AInventoryViewModel
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.activity.business.logistics.ActivityBatchCredit
import com.torritia.tianding.view.activity.business.logistics.ActivityLogisticsDriverBanding
import com.torritia.tianding.view.activity.business.logistics.ActivityLogisticsDriverList
import com.torritia.tianding.view.activity.business.logistics.ActivityLogisticsMain
import com.torritia.tianding.view.activity.business.logistics.ActivityLogisticsQuotaList
import com.torritia.tianding.view.activity.business.logistics.ActivityMaintenanceSupervision
import com.torritia.tianding.view.activity.business.repair.ActivityAddCompanyOrDriver
import com.torritia.tianding.view.activity.business.repair.ActivityEditCompany
import com.torritia.tianding.view.viewmodel.ALogisticsViewModel
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.ToolbarView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Phone of the logistics company's seed user, whose company id is 106 throughout; credit() writes
 * the same number as nikePhone.
 */
private const val LOGISTICS = "13800000006"

/** The logistics company's jobs, the driver's binding and the repair shop's fleets. */
@RunWith(RobolectricTestRunner::class)
class LogisticsTest {

    @After
    fun stopApp() {
        // Koin's global context is stopped after each test so that the next test's startApp can
        // start it again.
        stopKoin()
    }

    /**
     * The company's bind code is shown as a QR image, and a driver who scans the code's text is
     * bound to company 106 only once.
     */
    @Test
    fun driverBindsByTheCompanysCode() {
        val console = console()
        tap(console.findViewById(R.id.Activity_Logistics_Bing))
        // Waits for the dialog that holds the QR image, which the Bing tap opens.
        dialog(R.id.Widget_DialogShowPayQR_Image)
        // ViewModelProvider on the same activity returns the instance the screen already uses, so
        // its LiveData holds the URL that the screen loaded.
        assertEquals("https://img.example/bindcode/106.png",
            ViewModelProvider(console).get(ALogisticsViewModel::class.java).mGetQRCodeLiveData.value)

        // Driver 孙亮 scans it (the scanner reads the code's text) and binds; a second scan is refused and the screen stays.
        val code = state().getAsJsonObject("bindCodes").get("106").asString
        // The assertion message is the code itself, so a failure shows what the server stored
        // under bindCodes for company 106.
        assertTrue(code, code.contains("biaoshi"))
        // The driver's user id is 108, the key under which the binding is checked below.
        val driver = startApp("13800000008")
        var bind = open(ActivityLogisticsDriverBanding::class.java, ActivityLogisticsDriverBanding.newIndexIntent(driver, code))
        // Before anything is tapped, the binding screen shows the company that the code belongs
        // to.
        assertTrue(screenText(bind.window.decorView).contains("名称:   速运物流有限公司"))
        tap(bind.findViewById(R.id.Activity_binding_banding))
        // On success the screen closes itself, so a finishing activity marks the end of the bind
        // request.
        waitUntil { bind.isFinishing }
        assertEquals("綁定成功！", ShadowToast.getTextOfLatestToast())
        // driverBindings maps a driver's user id to his company's id, both as strings.
        assertEquals("106", state().getAsJsonObject("driverBindings").get("108").asString)
        bind = open(ActivityLogisticsDriverBanding::class.java, ActivityLogisticsDriverBanding.newIndexIntent(driver, code))
        tap(bind.findViewById(R.id.Activity_binding_banding))
        waitUntil { ShadowToast.getTextOfLatestToast() == "已绑定物流公司" }
        // A refused bind leaves the screen open, unlike the first one.
        assertFalse(bind.isFinishing)
    }

    @Test
    fun companyRaisesADriversCreditLine() {
        // The phone's last four digits become the id, so 13900006601 gives id "6601" and plate
        // 京D66010, which the row below must show.
        val driverId = newDriver("周八", "13900006601")
        val console = console()
        val list = next(console, R.id.Activity_Logistics_Quota_List, ActivityLogisticsDriverList::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.Activity_QuotaList_RecyclerView)
        // Counts every driver bound to 106, seeded ones included, so the expected toolbar figure
        // follows the seed data rather than a fixed number.
        val bound = state().getAsJsonObject("driverBindings").entrySet().count { it.value.asString == "106" }
        // The toolbar count changes only once the list has loaded, so it marks when the rows can
        // be read.
        waitUntil { list.findViewById<ToolbarView>(R.id.Activity_QuotaList_Toolbar).mRightTextString == "驾驶员数量:$bound" }
        // Names come from the adapter's data, not from the views, so rows that are off screen are
        // included too.
        val names = data<BeanStreamCompany>(rows).map { it.name }
        assertTrue(names.toString(), names.containsAll(listOf("张伟", "周八")))
        val row = names.indexOf("周八")
        assertTrue(screenText(row(rows, row)).contains("姓名:   周八(车牌:京D66010)"))
        // Each row has its own quota button, and it opens the adjustment dialog for that driver.
        tap(row(rows, row).findViewById(R.id.mButtonQuota))
        val dialog = dialog(R.id.Widget_DialogBind_bind)
        tap(dialog.findViewById(R.id.Widget_DialogBind_bind))
        // An empty amount is rejected on the client, so the toast is there at once with no wait.
        assertEquals("请输入要调整的额度", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditShowView>(R.id.Widget_DialogQuota).setEditString("300")
        tap(dialog.findViewById(R.id.Widget_DialogBind_bind))
        waitUntil { ShadowToast.getTextOfLatestToast() == "额度调整申请成功" }
        // The newest credit record is last in the array, and it is the one that the 300 grant just
        // made.
        val record = state().getAsJsonArray("credits").map { it.asJsonObject }.last()
        assertEquals(listOf(driverId, "300", "周八", "13800000006"),
            listOf("toNikeId", "price", "toNikeName", "nikePhone").map { record.get(it).asString })

        // A cut larger than what is left is refused by the server.
        tap(row(rows, row).findViewById(R.id.mButtonQuota))
        // The earlier dialog's window is passed as the one to skip, because both dialogs hold the
        // same button id.
        val cut = dialog(R.id.Widget_DialogBind_bind, dialog)
        // The hint shows what is left of his line, 300 after the single grant.
        assertEquals("300", cut.findViewById<EditShowView>(R.id.Widget_DialogBind_name).mHintText)
        // delText is tapped before the 500 is entered; the server then refuses the request because
        // 500 exceeds the 300 that is left.
        tap(cut.findViewById(R.id.delText))
        cut.findViewById<EditShowView>(R.id.Widget_DialogQuota).setEditString("500")
        tap(cut.findViewById(R.id.Widget_DialogBind_bind))
        waitUntil { ShadowToast.getTextOfLatestToast() == "扣减额度超过剩余额度" }

        // The grant is his own credit line: his Mine page shows the figure that the company sees.
        seesOnMine("13900006601", "额度:300")
    }

    /**
     * The company-wide record list counts every credit given by 106, while the single-driver list
     * shows only that driver's records.
     */
    @Test
    fun creditRecordsForAllDriversAndForOne() {
        val driverId = newDriver("吴九", "13900006701")
        // Two records are seeded, 200 first and then 150, so the 150 one has the higher id.
        for (price in listOf("200", "150")) credit(driverId, "吴九", price)
        val console = console()
        val all = next(console, R.id.Activity_Logistics_money, ActivityLogisticsQuotaList::class.java)
        // Seeded records from other drivers count too, so the expected row count follows whatever
        // is in the state.
        val records = state().getAsJsonArray("credits").count { it.asJsonObject.get("nikeId").asString == "106" }
        val allRows = all.findViewById<RecyclerView>(R.id.Activity_Quota_RecyclerView)
        waitUntil { allRows.adapter!!.itemCount == records }
        assertTrue(data<BeanQuotaData>(allRows).map { it.toNikeName }.containsAll(listOf("张伟", "吴九")))
        // The same screen gets a driver id in its intent and then lists only that driver's
        // records.
        val one = open(ActivityLogisticsQuotaList::class.java, ActivityLogisticsQuotaList.newIndexIntent(console, driverId))
        waitUntil { screenText(one.window.decorView).contains("申请额度:150  元") }
        val rows = data<BeanQuotaData>(one.findViewById(R.id.Activity_Quota_RecyclerView))
        // The later record, 150, is expected ahead of the earlier 200.
        assertEquals(listOf("吴九" to "150", "吴九" to "200"), rows.map { it.toNikeName to it.price })
    }

    @Test
    fun batchCreditRegistersADriverUnderTheCompany() {
        val form = next(console(), R.id.BatchCredit, ActivityBatchCredit::class.java)
        // The form is submitted from the toolbar's right-hand text.
        val submit = form.findViewById<ToolbarView>(R.id.Activity_BatchCredit_Toolbar).findViewById<View>(R.id.Widget_ToolbarView_RightText)
        tap(submit)
        // Any empty field is rejected on the client, with no request sent.
        assertEquals("所有信息都必须填写", ShadowToast.getTextOfLatestToast())
        val fields = listOf(R.id.credit_name, R.id.credit_mobile, R.id.credit_carCode, R.id.credit_amount).map { form.findViewById<EditShowView>(it) }
        // "1391111" has seven digits and fails the phone check; the other three values stay filled
        // for the retry.
        fields.zip(listOf("郑十", "1391111", "京C11111", "800")).forEach { (f, v) -> f.setEditString(v) }
        tap(submit)
        assertEquals("号码格式不对,请重新填写！", ShadowToast.getTextOfLatestToast())
        fields[1].setEditString("13911112222")
        tap(submit)
        waitUntil { ShadowToast.getTextOfLatestToast() == "创建成功" }
        // A successful create clears all four fields.
        assertEquals(listOf("", "", "", ""), fields.map { it.getEditString() })
        // The server makes the user itself, so he is found by phone to learn his id.
        val user = state().getAsJsonArray("users").map { it.asJsonObject }.first { it.get("phone").asString == "13911112222" }
        assertEquals("106", state().getAsJsonObject("driverBindings").get(user.get("userId").asString).asString)
        // The batch form also records the 800 as the last credit, and his Mine page then shows it.
        assertEquals("800", state().getAsJsonArray("credits").map { it.asJsonObject }.last().get("price").asString)
        seesOnMine("13911112222", "额度:800")
    }

    @Test
    fun repairShopAddsAndEditsFleetsAndVehicles() {
        val shop = startApp("13800000003")
        // Opened straight from an intent, with the shop's main activity as the first argument.
        val fleets = open(ActivityEditCompany::class.java, ActivityEditCompany.newIndexIntent(shop))
        // 京通车队 is a seeded fleet, and its row marks that the list has loaded.
        waitUntil { screenText(fleets.window.decorView).any { it.contains("京通车队") } }
        tap(fleets.findViewById<ToolbarView>(R.id.Activity_edit_company_Toolbar).findViewById(R.id.Widget_ToolbarView_RightText))
        // next is given no button because the toolbar tap above has already started the add
        // screen.
        val add = next(fleets, null, ActivityAddCompanyOrDriver::class.java)
        saveForm(add, "", "", "")
        assertEquals("请填写车队名称", ShadowToast.getTextOfLatestToast())
        saveForm(add, "顺风车队", "钱队长", "13900007301")
        waitUntil { add.isFinishing }
        // Vehicle records lack companyName, so the safe call skips them instead of failing.
        val fleet = relations().first { it.get("companyName")?.asString == "顺风车队" }
        // The new fleet hangs under 103, the repair shop's id, which the supervision test also
        // shows.
        assertEquals("103", fleet.get("parent").asString)

        // A vehicle under the new fleet, then the fleet's contact renamed in place.
        val bean = BeanIdNameList(
            fleet.get("id").asInt, "钱队长", null, fleet.get("nextId").asInt, "13900007301", null, "顺风车队", null)
        // Mode 1 of newIndexIntent adds a vehicle under the bean's fleet, mode 2 edits the fleet
        // and mode 3 opens the vehicle with its delete button, as the steps below use them.
        val car = open(ActivityAddCompanyOrDriver::class.java, ActivityAddCompanyOrDriver.newIndexIntent(shop, bean, 1))
        listOf(R.id.driverName to "孙二", R.id.driverPhone to "13900007302", R.id.driverCode to "京E73020")
            .forEach { (id, v) -> car.findViewById<EditShowView>(id).setEditString(v) }
        tap(car.findViewById<ToolbarView>(R.id.Activity_add_toolbar).findViewById(R.id.Widget_ToolbarView_RightText))
        waitUntil { car.isFinishing }
        // The vehicle is the record whose parent is the fleet's id.
        val vehicle = relations().first { it.get("parent").asString == fleet.get("id").asString }
        assertEquals("京E73020", vehicle.get("carCode").asString)
        val edit = open(ActivityAddCompanyOrDriver::class.java, ActivityAddCompanyOrDriver.newIndexIntent(shop, bean, 2))
        saveForm(edit, "顺风车队", "钱经理", "13900007301")
        waitUntil { edit.isFinishing }
        // Exactly one record still carries the fleet name, now with the new contact, so the edit
        // changed it without adding a copy.
        assertEquals(listOf("钱经理"), relations().filter { it.get("companyName")?.asString == "顺风车队" }.map { it.get("name").asString })

        // The driver's phone is changed from the vehicle's edit screen, picked from the fleet's 车辆列表;
        // the vehicle stays under its fleet.
        val list = open(ActivityEditCompany::class.java, ActivityEditCompany.newIndexIntent(shop))
        val fleetRows = list.findViewById<RecyclerView>(R.id.Activity_edit_company_RecyclerView)
        // The list reloads from the server, so the wait lasts until the new fleet is in the
        // adapter's data.
        waitUntil { data<BeanIdNameList>(fleetRows).any { it.companyName == "顺风车队" } }
        tap(row(fleetRows, data<BeanIdNameList>(fleetRows).indexOfFirst { it.companyName == "顺风车队" }).findViewById(R.id.EditCartList))
        // The popup must be showing and belong to this screen, so a popup left by an earlier
        // screen is never used.
        waitUntil { shadowOf(list.application).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.context === list }
        val cars = shadowOf(list.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.lv_examine_word)
        // The new fleet has one vehicle, so row 0 is the one added above.
        tap(row(cars, 0))
        // The row tap has already started the edit screen, so next is given no button.
        val phone = next(list, null, ActivityAddCompanyOrDriver::class.java)
        phone.findViewById<EditShowView>(R.id.driverPhone).setEditString("13900007303")
        tap(phone.findViewById<ToolbarView>(R.id.Activity_add_toolbar).findViewById(R.id.Widget_ToolbarView_RightText))
        waitUntil { phone.isFinishing }
        val moved = relations().filter { it.get("parent").asString == fleet.get("id").asString }
        // The fleet still holds exactly one vehicle, with the new phone and the same plate.
        assertEquals(listOf("13900007303 京E73020"), moved.map { it.get("phone").asString + " " + it.get("carCode").asString })

        // The vehicle is removed from its edit screen.
        val movedBean = BeanIdNameList(
            moved[0].get("id").asInt, "孙二", null, moved[0].get("nextId").asInt, "13900007303", "京E73020", null, moved[0].get("mainId").asInt)
        // The bean is rebuilt from the changed record so that the remove screen works on its
        // current id and mainId.
        val remove = open(ActivityAddCompanyOrDriver::class.java, ActivityAddCompanyOrDriver.newIndexIntent(shop, movedBean, 3))
        tap(remove.findViewById(R.id.deleteDriver))
        waitUntil { remove.isFinishing }
        // The fleet has no vehicles left.
        assertTrue(relations().none { it.get("parent").asString == fleet.get("id").asString })
    }

    @Test
    fun partsUsageRecordsAddSearchEditDelete() {
        // Parts records are reached from the console's inventory entry; 机油滤芯 is seeded, so its row
        // marks the first load.
        val records = next(console(), R.id.Activity_Logistics_inventory, ActivityInventoryListForRepairOrLogistics::class.java)
        waitUntil { screenText(records.window.decorView).contains("配件名称:机油滤芯") }
        val total = records.findViewById<TextView>(R.id.Activity_inventory_total)
        // The total before the add is kept so the reload after it can be told apart.
        val before = total.text.toString()
        tap(records.findViewById<ToolbarView>(R.id.Activity_inventory_Toolbar).findViewById(R.id.Widget_ToolbarView_RightText))
        val dialog = dialog(R.id.Widget_inventory_up)
        dialog.findViewById<EditShowView>(R.id.Widget_inventory_name).setEditString("空气滤芯")
        dialog.findViewById<EditShowView>(R.id.Widget_inventory_price).setEditString("60")
        tap(dialog.findViewById(R.id.Widget_inventory_up))
        // The count starts at 0, and saving with 0 is refused.
        waitUntil { ShadowToast.getTextOfLatestToast() == "数量至少为1" }
        // Two taps raise the count to 2, the partsCount checked below.
        repeat(2) { tap(dialog.findViewById(R.id.item_inventory_Add)) }
        tap(dialog.findViewById(R.id.Widget_inventory_up))
        waitUntil { ShadowToast.getTextOfLatestToast() == "进销存新增成功！" }
        // The whole list reloads with one more part; a search sent before that would be overwritten by it.
        waitUntil { total.text.startsWith("配件总数:") && total.text.toString() != before }

        records.findViewById<EditShowView>(R.id.Activity_inventory_EditTitle).setEditString("空气")
        tap(records.findViewById(R.id.Activity_inventory_find))
        // Only the part just added matches 空气, so the search total is 1.
        waitUntil { total.text.startsWith("符合要求的配件总数:1") }
        val rows = records.findViewById<RecyclerView>(R.id.Activity_inventory_RecyclerView)
        tap(row(rows, 0))
        // The add dialog's window is skipped, since the edit dialog holds the same save button id.
        val edit = dialog(R.id.Widget_inventory_up, dialog)
        edit.findViewById<EditShowView>(R.id.Widget_inventory_price).setEditString("58")
        tap(edit.findViewById(R.id.Widget_inventory_up))
        waitUntil { ShadowToast.getTextOfLatestToast() == "进销存更新成功！" }
        // Only one record has this name, and it has the new price and the unchanged count of 2.
        assertEquals(listOf("58", "2"), parts("空气滤芯").flatMap { listOf(it.get("partsPrice").asString, it.get("partsCount").asString) })
        // The search is sent again so that the rows show the new price.
        tap(records.findViewById(R.id.Activity_inventory_find))
        waitUntil { screenText(rows).contains("入库单价:58") }
        tap(row(rows, 0).findViewById(R.id.item_inventory_dell))
        waitUntil { ShadowToast.getTextOfLatestToast() == "进销存删除成功！" }
        // Deleting from the row removes the server record as well.
        assertEquals(0, parts("空气滤芯").size)
    }

    @Test
    fun repairShopReconcilesItsSheetsByDate() {
        val shop = startApp("13800000003")
        // The reconciliation screen is opened in mode 2 for the repair shop.
        val page = open(ActivityReconciliation::class.java, ActivityReconciliation.newIndexIntent(shop, 2))
        val count = page.findViewById<TextView>(R.id.count)
        // The totals line is filled by the first load, before any range is picked.
        waitUntil { count.text.startsWith("修理总金额:") }
        // Without a time range the search is refused at once.
        tap(page.findViewById(R.id.find))
        assertEquals("请选择统计时间区间!", ShadowToast.getTextOfLatestToast())
        // Times are written into the text views directly; the search reads them from there.
        page.findViewById<TextView>(R.id.startTime).text = "2026-11-15 00:00:00"
        page.findViewById<TextView>(R.id.endTime).text = "2026-12-05 00:00:00"
        tap(page.findViewById(R.id.find))
        waitUntil { count.text.startsWith("修理总金额:280.0元") }
        // The range holds sheets worth 280: 100 not yet withdrawn plus 180 withdrawn, with one
        // order unsettled.
        assertEquals("修理总金额:280.0元;未提现结算总额:100.0元;已提现核算总额:180.0元;未结算订单数:1", count.text.toString())
        // Two sheets fall inside the range.
        assertEquals(2, page.findViewById<RecyclerView>(R.id.Activity_reconciliation_RecyclerView).adapter!!.itemCount)
    }

    @Test
    fun companySettlesASheetWithItsDriver() {
        val page = next(console(), R.id.Activity_Logistics_Reconciliation, ActivityReconciliation::class.java)
        val rows = page.findViewById<RecyclerView>(R.id.Activity_reconciliation_RecyclerView)
        // The company's page shows driver-payment totals, which appear only after the load.
        waitUntil { screenText(page.window.decorView).any { it.contains("驾驶员支付订单数:") } }
        // The position is found among texts starting with 内部, which relies on each row giving
        // exactly one such text, so the index matches the adapter position.
        val open = screenText(rows).filter { it.startsWith("内部") }.indexOf("内部未核销(点击核销)")
        tap(row(rows, open).findViewById(R.id.quotaInfo7))
        waitUntil { ShadowToast.getTextOfLatestToast() == "结算成功！" }
        // The same row's label changes in place once the settlement succeeds.
        assertEquals("内部已结算", row(rows, open).findViewById<TextView>(R.id.quotaInfo7).text.toString())
        val id = data<ResultActivityReconciliationData.list>(rows)[open].id.toString()
        // The server keys settlements by the sheet id, taken from the adapter's data for that row.
        assertEquals(1, state().getAsJsonObject("sheetSettlements").getAsJsonObject(id).get("isPriceWuliuend").asInt)
        tap(row(rows, open).findViewById(R.id.quotaInfo7))
        // Settling the same sheet a second time is refused.
        waitUntil { ShadowToast.getTextOfLatestToast() == "该工单已核销" }
    }

    @Test
    fun companySupervisesADriversRepairSpending() {
        val page = next(console(), R.id.MaintenanceSupervision, ActivityMaintenanceSupervision::class.java)
        // Searching needs the driver list, so the test waits for the view model to load it.
        waitUntil { ViewModelProvider(page).get(AInventoryViewModel::class.java).mDriverListLiveData.value != null }
        tap(page.findViewById(R.id.find))
        // The checks run in order: start time first, then a vehicle or driver.
        assertEquals("请选择统计开始时间", ShadowToast.getTextOfLatestToast())
        page.findViewById<TextView>(R.id.startTime).text = "2026-11-01 00:00:00"
        page.findViewById<TextView>(R.id.endTime).text = "2026-12-05 00:00:00"
        tap(page.findViewById(R.id.find))
        assertEquals("请选择车辆或驾驶员", ShadowToast.getTextOfLatestToast())
        tap(page.findViewById(R.id.fastLayout))
        // The picker popup is looked up on the application, and the wait below holds until its
        // list has loaded.
        val drivers = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<RecyclerView>(R.id.lv_examine_word)
        waitUntil { screenText(drivers).contains("张伟") }
        tap(row(drivers, screenText(drivers).indexOf("张伟")))
        tap(page.findViewById(R.id.find))
        val count = page.findViewById<TextView>(R.id.maintenanceCount)
        waitUntil { count.text.startsWith("使用总额度:") }
        // The total has exactly two decimals and is followed by a newline, so 680.00 must be the
        // whole figure.
        assertTrue(count.text.toString(), count.text.startsWith("使用总额度:680.00\n"))
        val sheets = page.findViewById<RecyclerView>(R.id.ActivityDriverRecyclerView)
        // Three of 张伟's sheets fall in the range, one of them from shop 103.
        assertEquals(3, sheets.adapter!!.itemCount)
        assertTrue(screenText(sheets).contains("修理厂名称: 顺达汽修厂(id:103)"))
    }
}

/**
 * The fake server's JSON state; tests read it after acting, and helpers write seed rows into it
 * before screens load.
 */
private fun state(): JsonObject = TestServer.server.state()

/**
 * Fleets and vehicles both live here, told apart by companyName and parent.
 */
private fun relations() = state().getAsJsonArray("relations").map { it.asJsonObject }

/**
 * Matches the part name exactly, so a search-style partial name returns nothing.
 */
private fun parts(name: String) = state().getAsJsonArray("partsRecords").map { it.asJsonObject }.filter { it.get("partsName").asString == name }

/** A certified driver bound to the logistics company, for the test that makes it; answers its id. */
private fun newDriver(name: String, phone: String): String {
    val users = state().getAsJsonArray("users")
    val id = phone.takeLast(4)
    users.add(JsonObject().apply {
        addProperty("userId", id.toLong()); addProperty("phone", phone); addProperty("password", "123456")
        addProperty("openId", ""); addProperty("nickName", name); addProperty("userName", phone)
        add("attest", JsonObject().apply {
            addProperty("type", 1); addProperty("status", 1); addProperty("name", name); addProperty("carCode", "京D$id" + "0")
        })
    })
    state().getAsJsonObject("driverBindings").addProperty(id, "106")
    return id
}

/**
 * Appends a credit from company 106 to the driver, with id set to the array size plus 100, e.g.
 * 103 when three records exist.
 */
private fun credit(driverId: String, name: String, price: String) {
    val credits = state().getAsJsonArray("credits")
    credits.add(JsonObject().apply {
        addProperty("id", credits.size() + 100); addProperty("nikeId", "106"); addProperty("toNikeId", driverId)
        addProperty("price", price); addProperty("nikeName", "速运物流有限公司"); addProperty("toNikeName", name)
        addProperty("nikePhone", "13800000006"); addProperty("toNikePhone", ""); addProperty("starts", 2)
        addProperty("startsContent", ""); addProperty("content", ""); addProperty("addTime", "2026-12-02 10:00:00")
    })
}

/** The user with [phone] starts the app and opens Mine, whose credit line reads [quota]. */
private fun seesOnMine(phone: String, quota: String) {
    // startApp logs in as this user, so any screens opened afterwards belong to him.
    val mine = startApp(phone)
    mine.findViewById<View>(R.id.Activity_Main_Tab_Mine).performClick()
    // Waits until the quota label matches the text exactly.
    waitUntil { mine.findViewById<TextView>(R.id.Contents_FragmentMine_Head_Quota).text == quota }
}

/** The logistics company's console, as its seed user opens it. */
private fun console(): ActivityLogisticsMain =
    open(ActivityLogisticsMain::class.java, ActivityLogisticsMain.newIndexIntent(startApp(LOGISTICS)))

/**
 * setup() runs the activity through create, start and resume, so its views and first requests are
 * in place.
 */
private fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

/** Taps [button] on [from] (null: it was tapped already) and opens the screen that it starts. */
private fun <T : Activity> next(from: Activity, button: Int?, type: Class<T>): T {
    if (button != null) tap(from.findViewById(button))
    var intent: Intent? = null
    // Reading nextStartedActivity takes the intent off the queue, so it is stored the moment it
    // shows up.
    waitUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
    assertEquals(type.name, intent!!.component!!.className)
    return open(type, intent!!)
}

/** The window of the dialog shown last that holds [id] (not [other]), once it shows. */
private fun dialog(id: Int, other: View? = null): View {
    var window: View? = null
    waitUntil {
        window = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.window?.decorView
        window != null && window != other
    }
    // The wait above only ends with a window set, so the assertion here cannot fail.
    return window!!
}

/**
 * The caller picks T, and nothing checks it against the adapter's real type.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> data(list: RecyclerView): List<T> = (list.adapter as BaseQuickAdapter<T, *>).data

/**
 * Scrolling first makes the row get laid out, so its holder can be found even when it starts off
 * screen.
 */
private fun row(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    waitUntil { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

private fun saveForm(form: Activity, fleet: String, contact: String, phone: String) {
    // The fields are filled in the order fleet name, contact, phone, and then the form is saved
    // from the toolbar.
    listOf(R.id.CompanyName to fleet, R.id.company_name to contact, R.id.companyPhone to phone)
        .forEach { (id, v) -> form.findViewById<EditShowView>(id).setEditString(v) }
    tap(form.findViewById<ToolbarView>(R.id.Activity_add_toolbar).findViewById(R.id.Widget_ToolbarView_RightText))
}

/**
 * Like the shared waitUntil, but the main looper's clock moves on too, so pull-to-refresh animations
 * (autoRefresh) run to their end and start their requests.
 */
private fun waitUntil(done: () -> Boolean) = com.torritia.tianding.waitUntil(tickMillis = 50, done = done)

/** A tap as a person makes it, some time after the last one on the same view. */
private fun tap(view: View) {
    // Resetting lastClickTime lets taps that follow each other in a test pass the app's
    // repeat-click check.
    view.lastClickTime = 0L
    view.performClick()
    // Idling runs whatever the click posted before the caller checks its result.
    shadowOf(android.os.Looper.getMainLooper()).idle()
}
