/*
 * Drives the repair-sheet screens both as the shop and as a payer. It filters the sheet list by
 * date, fleet and vehicle, writes sheets that are settled, on account or awaiting a scanned
 * payment, and opens the scanner from a sheet the payer owes. numbers reads the order numbers the
 * list currently holds. pick works the popup picker that the list and the create screen share for
 * fleets and vehicles. Results are checked on screen and in the server's repairOrders array.
 */
package com.torritia.tianding.console

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanRepairItem
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityScanningQR
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.activity.business.repair.ActivityRepairCreate
import com.torritia.tianding.view.activity.business.repair.ActivityRepairCreateOrderDetail
import com.torritia.tianding.view.activity.business.repair.ActivityRepairCreateOrderList
import com.torritia.tianding.view.widget.TipsShowView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Browse repair sheets, write one, its detail and collecting payment. */
@RunWith(RobolectricTestRunner::class)
class RepairSheetsTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    private fun numbers(list: ActivityRepairCreateOrderList) =
        rows(list, R.id.Activity_Repair_RecyclerView).map { (it as BeanRepairItem).orderno }

    /** Taps the picker row [layout] of [screen] and picks [name] from the fleets or vehicles that it lists. */
    private fun pick(screen: android.app.Activity, layout: Int, name: String) {
        tap(screen, layout)
        var picker: RecyclerView? = null
        // latestPopupWindow is application-wide, and this test opens pickers on two screens. The
        // wait therefore takes only a showing popup whose content belongs to this screen and whose
        // rows already include the name, because the rows load after the popup opens.
        waitFor { shadowOf(screen.application).latestPopupWindow?.takeIf { it.isShowing && it.contentView.context === screen }
            ?.contentView?.findViewById<RecyclerView>(R.id.lv_examine_word)
            ?.takeIf { list -> (list.adapter as BaseQuickAdapter<*, *>).data.any { (it as BeanIdNameList).name == name } }?.also { picker = it } != null }
        val rows = picker!!.adapter as BaseQuickAdapter<*, *>
        // Calls the adapter's item-click listener directly with a throwaway View and the matching
        // row's index, as a row tap would. The wait above guarantees that the index is found.
        rows.getOnItemClickListener()!!.onItemClick(rows, View(screen), rows.data.indexOfFirst { (it as BeanIdNameList).name == name })
    }

    @Test
    fun repairShopBrowsesItsSheetsByDateFleetAndVehicle() {
        val main = startApp("13800000003")
        val list = open<ActivityRepairCreateOrderList>(ActivityRepairCreateOrderList.newIndexIntent(main, true))
        // Three seeded sheets must be loaded before filtering. The date range below keeps only the
        // one sheet that falls inside it.
        waitFor { numbers(list).containsAll(listOf("RS202611100001", "RS202612050004", "RS202612080005")) }
        // Writing the TextViews stands in for picking dates, and the filter is applied by tapping
        // btmCount.
        list.findViewById<TextView>(R.id.startTime).text = "2026-11-15"
        list.findViewById<TextView>(R.id.endTime).text = "2026-11-30"
        tap(list, R.id.btmCount)
        waitFor { numbers(list) == listOf("RS202611200002") }
        // The fleet picker lists the shop's fleets; picking one filters the sheets signed to it.
        list.findViewById<TextView>(R.id.startTime).text = "统计开始时间选择"
        list.findViewById<TextView>(R.id.endTime).text = "统计结束时间选择"
        pick(list, R.id.FleetSelectionLayout, "刘队长")
        assertEquals("刘队长", list.findViewById<TextView>(R.id.FleetText).text.toString())
        tap(list, R.id.btmCount)
        waitFor { numbers(list) == listOf("RS202612080005") }
        // The single remaining sheet is listed under its company name.
        assertEquals("京通车队", (rows(list, R.id.Activity_Repair_RecyclerView)[0] as BeanRepairItem).companyName)

        // A sheet put on account for 马六's vehicle is stored and listed as that vehicle, and its filter finds it.
        val create = open<ActivityRepairCreate>(ActivityRepairCreate.newIndexIntent(main))
        type(create, R.id.Activity_CreateRepair_EditFitting, "60")
        type(create, R.id.Activity_CreateRepair_EditDesc, "马六的车换机油")
        // On-account mode needs a reason and a location, plus a fleet and a vehicle picked below,
        // before the sheet can be submitted.
        tap(create, R.id.RepairDebtText)
        tap(create, R.id.reason1Text)
        tap(create, R.id.location1Text)
        pick(create, R.id.FleetSelectionLayout, "刘队长")
        pick(create, R.id.CartSelectionLayout, "马六")
        tapRight(create, R.id.Activity_CreateRepair_Toolbar)
        waitToast("维修记录提交成功！")
        // The stored driverName holds the vehicle's plate rather than a person's name. The list
        // later shows that plate after its vehicle label.
        assertEquals("京B67890", record("repairOrders", "description", "马六的车换机油")!!.get("driverName").asString)
        pick(list, R.id.CartSelectionLayout, "马六")
        tap(list, R.id.btmCount)
        // The vehicle filter must return exactly one sheet, and not the fleet-filtered one, so the
        // row checked below is the new sheet.
        waitFor { numbers(list).size == 1 && numbers(list) != listOf("RS202612080005") }
        assertEquals("车辆: 京B67890", list.findViewById<RecyclerView>(R.id.Activity_Repair_RecyclerView).getChildAt(0)
            .findViewById<TextView>(R.id.Item_Repair_driverName).text.toString())
    }

    @Test
    fun repairShopWritesASettledSheet() {
        val main = startApp("13800000003")
        val create = open<ActivityRepairCreate>(ActivityRepairCreate.newIndexIntent(main))
        type(create, R.id.Activity_CreateRepair_EditFitting, "120")
        type(create, R.id.Activity_CreateRepair_EditArtificial, "8.2")
        type(create, R.id.Activity_CreateRepair_EditDesc, "更换空气滤芯")
        tapRight(create, R.id.Activity_CreateRepair_Toolbar)
        // With no payment mode chosen the sheet is refused. Tapping settle then submits it as
        // paid.
        assertEquals("请选择支付方式！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        tap(create, R.id.RepairSettleText)
        tapRight(create, R.id.Activity_CreateRepair_Toolbar)
        waitToast("维修记录提交成功！")
        val sheet = record("repairOrders", "description", "更换空气滤芯")!!
        // Fees are stored as integers in hundredths. 120 becomes 12000 and 8.2 becomes 820, and
        // the total 12820 is their sum. Status 1 together with a payTime marks the sheet settled.
        assertEquals(listOf(103, 1, 12000, 820, 12820), listOf("toUid", "status", "materialFee", "workhoursFee", "total").map { sheet.get(it).asInt })
        assertNotNull(sheet.get("payTime").asString)
    }

    @Test
    fun repairShopWritesASheetAwaitingPaymentAndShowsItsCode() {
        val main = startApp("13800000003")
        val create = open<ActivityRepairCreate>(ActivityRepairCreate.newIndexIntent(main))
        type(create, R.id.Activity_CreateRepair_EditOther, "88")
        type(create, R.id.Activity_CreateRepair_EditDesc, "扫码支付的维修单")
        tap(create, R.id.RepairSweepText)
        tapRight(create, R.id.Activity_CreateRepair_Toolbar)
        // Scan mode opens the new sheet's detail, where the shop collects the payment.
        val detail = open<ActivityRepairCreateOrderDetail>(next<ActivityRepairCreateOrderDetail>(create))
        // The detail loads the sheet asynchronously, and the expected status text appearing shows
        // that the load has finished.
        waitFor { detail.findViewById<SuperTextView>(R.id.Activity_RepairDetail_PayStatus).text.toString() == "欠款/待确认" }
        // Only the other-fee field was filled, so the total is just that 88.
        assertEquals("88 元", detail.findViewById<TipsShowView>(R.id.Activity_RepairDetail_ItemTotal).getMContentString().toString())
        assertEquals("展示收款码", detail.findViewById<SuperTextView>(R.id.Activity_RepairDetail_Button).text.toString())
        assertEquals("顺达汽修厂", detail.findViewById<TipsShowView>(R.id.Activity_RepairDetail_RepairName).getMContentString().toString())
        // The payee shows the code the payer scans.
        tap(detail, R.id.Activity_RepairDetail_Button)
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.Widget_DialogShowPayQR_Image) != null }
        val code = record("repairOrders", "description", "扫码支付的维修单")!!.getAsJsonObject("payCode")
        // The pay code stored with the sheet names type 1, the price 88.0 and the shop 103 as
        // payee.
        assertEquals(listOf("1", "88.0", "103"), listOf("type", "order_price", "payee").map { code.get(it).asString })
    }

    @Test
    fun payerOpensTheScannerFromASheetAwaitingPayment() {
        val main = startApp("13800000001")
        // Logged in as the payer, with seeded sheet 9004 awaiting payment, the button offers to
        // scan instead of showing a code.
        val detail = open<ActivityRepairCreateOrderDetail>(ActivityRepairCreateOrderDetail.newIndexIntent(main, "9004"))
        waitFor { detail.findViewById<View>(R.id.Activity_RepairDetail_Button).visibility == View.VISIBLE }
        assertEquals("扫码支付", detail.findViewById<SuperTextView>(R.id.Activity_RepairDetail_Button).text.toString())
        tap(detail, R.id.Activity_RepairDetail_Button)
        // Only checks that the scanner screen was started; the screen is not opened.
        next<ActivityScanningQR>(detail)
    }
}
