/*
 * Drives three payment flows through real screens under Robolectric against TestServer, whose
 * in-memory JSON state is both seeded and asserted on. Each test logs in with startApp by phone
 * number, builds a screen, taps its buttons, then uses waitUntil to wait for a toast or a change
 * on the server. A scan is imitated by handing the code's text straight to the credit pay screen.
 * Seed rows are deep-copied and given fresh ids before being added, so each test edits only rows
 * it owns.
 */
package com.torritia.tianding.task

import android.view.View
import android.widget.TextView
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.app.App
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityCreditPay
import com.torritia.tianding.view.activity.ActivityUreaPay
import com.torritia.tianding.view.activity.business.repair.ActivityRepairCreateOrderDetail
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Paying by scanning (a repair sheet with points, an IOU) and the urea refill and agent sign-up. */
@RunWith(RobolectricTestRunner::class)
class TaskPayTest {

    /**
     * Each test's startApp starts Koin's global context, which cannot be started twice, so it is
     * stopped after every test.
     */
    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun repairSheetPaysByWeChatWithPointsDeducted() {
        // A sheet awaiting payment: 60 yuan of parts and 10 of labour.
        val sheet = state("repairOrders").first { it.get("id").asInt == 9004 }.deepCopy()
        // A fresh id and order number keep the copy apart from the seeded sheet 9004.
        sheet.addProperty("id", 9904)
        sheet.addProperty("orderno", "RS202612170904")
        sheet.addProperty("status", 0)
        // Amounts are in fen: 1000 is the 10 yuan of labour and 7000 the 70 yuan total.
        sheet.addProperty("workhoursFee", 1000)
        sheet.addProperty("total", 7000)
        // The server keeps this very object, so later reads of sheet see what the server writes
        // into it.
        TestServer.server.state().getAsJsonArray("repairOrders").add(sheet)
        // The shop shows the sheet's pay code; the driver's scanner reads its text.
        val shop = startApp("13800000003")
        val detail = Robolectric.buildActivity(ActivityRepairCreateOrderDetail::class.java, ActivityRepairCreateOrderDetail.newIndexIntent(shop, "9904")).setup().get()
        // The pay-code button is only tapped once the detail has loaded and made it visible.
        waitUntil { detail.findViewById<View>(R.id.Activity_RepairDetail_Button).visibility == View.VISIBLE }
        tap(detail.findViewById(R.id.Activity_RepairDetail_Button))
        // Passes only when the server writes the pay code into this same object.
        waitUntil { sheet.has("payCode") }
        // Points (hundredths) deduct up to 20% of the labour; 2 yuan of points meet that cap exactly.
        TestServer.server.state().getAsJsonObject("mineFunds").getAsJsonObject("101").addProperty("integral", 200)
        val deduct = 2
        // The driver logs in after the points are set, so the pay screen sees the 200.
        startApp("13800000001")
        // toString gives the element's JSON text, used as the scanned code.
        val pay = scanned(sheet.get("payCode").toString())
        waitUntil { text(pay, R.id.Hourly_expenses) == "可用积分抵扣:${deduct}元" }
        // Choosing the points discount lowers the total: 70.0 - 2 shows as 68.0.
        tap(pay.findViewById(R.id.Preferential_info))
        assertEquals("${70.0 - deduct}", text(pay, R.id.Activity_CreditPay_TotalPrice))
        tap(pay.findViewById(R.id.Activity_Overdraft))
        // WeChat cannot pay here, so the sheet must stay at status 0.
        waitUntil { ShadowToast.getTextOfLatestToast() == "微信支付不可用" }
        assertEquals(0, sheet.get("status").asInt)
    }

    @Test
    fun debtorConfirmsIouByScanning() {
        val iou = state("arrears").first { it.get("arrearsId").asString == "AR7003" }.deepCopy()
        iou.addProperty("arrearsId", "AR7999")
        // 101 is the funds id the first test credits before logging in as 13800000001, the user
        // this test logs in as.
        iou.addProperty("toNikeId", "101")
        TestServer.server.state().getAsJsonArray("arrears").add(iou)
        startApp("13800000001")
        // The text an IOU's code carries: its price and id.
        val code = """{"price":"300.0","arrearsId":"AR7999"}"""
        var pay = scanned(code)
        assertEquals("300.0元", text(pay, R.id.Activity_CreditPay_TotalPrice))
        // Confirming closes the screen and sets the IOU's status to 1.
        tap(pay.findViewById(R.id.Activity_Overdraft))
        waitUntil { pay.isFinishing }
        assertEquals("成功！", ShadowToast.getTextOfLatestToast())
        assertEquals(1, iou.get("status").asInt)
        // A second scan of the same code must be refused as already confirmed.
        pay = scanned(code)
        tap(pay.findViewById(R.id.Activity_Overdraft))
        waitUntil { ShadowToast.getTextOfLatestToast() == "欠款已确认" }
    }

    @Test
    fun ureaRefillAndAgentSignUp() {
        startApp("13800000001")
        // Opens the refill screen for equipment UR-0001 directly, without a scan.
        val urea = Robolectric.buildActivity(ActivityUreaPay::class.java, ActivityUreaPay.newIndexIntent(App.mApplication, "UR-0001")).setup().get()
        // Paying with no amount is stopped by a prompt.
        tap(urea.findViewById(R.id.Activity_UreaPay_WxPay))
        assertEquals("请输入加注金额", ShadowToast.getTextOfLatestToast())
        urea.findViewById<EditShowView>(R.id.Activity_pay).setEditString("50")
        tap(urea.findViewById(R.id.Activity_UreaPay_WxPay))
        waitUntil { ShadowToast.getTextOfLatestToast() == "微信支付不可用" }
        // Although WeChat pay fails, the order must already be stored against the equipment.
        assertEquals("UR-0001", state("ureaOrders").last().get("equipmentNum").asString)

        tap(urea.findViewById(R.id.join))
        // The join dialog is the last showing dialog with a name field; its button shares
        // R.id.join with the screen's, so lookups go through the dialog.
        val join = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.name) != null }
        tap(join.findViewById(R.id.join))
        // An empty name is refused.
        assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast())
        join.findViewById<EditShowView>(R.id.name).setEditString("周杰")
        join.findViewById<EditShowView>(R.id.phone).setEditString("13900000099")
        tap(join.findViewById(R.id.join))
        waitUntil { ShadowToast.getTextOfLatestToast() == "报名成功" }
        // Success closes the dialog and stores the agent under its phone.
        assertEquals(false, join.isShowing)
        assertEquals("周杰", state("ureaAgents").first { it.get("phone").asString == "13900000099" }.get("name").asString)
    }

    /** The pay screen the scanner opens for a code's text. */
    private fun scanned(code: String): ActivityCreditPay =
        Robolectric.buildActivity(ActivityCreditPay::class.java, ActivityCreditPay.newIndexIntent(App.mApplication, code)).setup().get()

    /**
     * Reads a view's text as a plain string for exact comparison.
     */
    private fun text(pay: ActivityCreditPay, id: Int) = pay.findViewById<TextView>(id).text.toString()

    /**
     * Returns a new list holding the server's own JsonObjects, so editing one changes server
     * state; tests deep-copy before editing.
     */
    private fun state(key: String) = TestServer.server.state().getAsJsonArray(key).map { it.asJsonObject }
}
