/*
 * Exercises the repair shop's IOU screens: listing them, writing one, deleting one that is not yet
 * confirmed, and confirming one paid. Each test starts the app as the shop's account and opens a
 * screen through that screen's own intent builder. It acts on the screen with tap and type
 * helpers, then checks the result both on screen and in the server's arrears array. iou turns a
 * stored arrears entry into the response bean that the detail screen's intent takes, so the detail
 * shows exactly what the server holds.
 */
package com.torritia.tianding.console

import android.view.View
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.TestServer
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.business.repair.ActivityRepairCreateOverdraft
import com.torritia.tianding.view.activity.business.repair.ActivityRepairOverdraftDetail
import com.torritia.tianding.view.activity.business.repair.ActivityRepairOverdraftList
import com.torritia.tianding.view.widget.TipsShowView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

/** The repair shop's IOUs, writing one, its detail: QR, delete, confirm paid. */
@RunWith(RobolectricTestRunner::class)
class OverdraftsTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * Parses the server's arrears entry with this arrearsId through the server's own Gson into
     * ResponseCreateOverdraft.
     */
    private fun iou(arrearsId: String) =
        StandInServer.GSON.fromJson(record("arrears", "arrearsId", arrearsId), ResponseCreateOverdraft::class.java)

    @Test
    fun repairShopListsItsIousAndWritesOne() {
        val main = startApp("13800000003")
        val list = open<ActivityRepairOverdraftList>(ActivityRepairOverdraftList.newIndexIntent(main))
        // The list loads asynchronously, so titles are read only once at least the two seeded IOUs
        // are shown.
        waitFor { rows(list, R.id.Activity_Overdraft_RecyclerView).size >= 2 }
        val titles = rows(list, R.id.Activity_Overdraft_RecyclerView).map { (it as ResponseCreateOverdraft).title }
        // containsAll rather than equality, because the list may hold more rows than these two.
        // The title list serves as the failure message.
        assertTrue(titles.toString(), titles.containsAll(listOf("轮胎更换欠款", "保养欠款")))
        tapRight(list, R.id.Activity_Overdraft_Toolbar)
        val create = open<ActivityRepairCreateOverdraft>(next<ActivityRepairCreateOverdraft>(list))
        type(create, R.id.Activity_CreateOverdraft_EditTitle, "发动机维修欠款")
        type(create, R.id.Activity_CreateOverdraft_EditDesc, "更换缸垫")
        type(create, R.id.Activity_CreateOverdraft_EditFitting, "500")
        type(create, R.id.Activity_CreateOverdraft_EditArtificial, "120")
        type(create, R.id.Activity_CreateOverdraft_NikeName, "张伟")
        type(create, R.id.Activity_CreateOverdraft_IdentityCard, "京A12345")
        type(create, R.id.Activity_CreateOverdraft_phone, "13800000001")
        tapRight(create, R.id.Activity_CreateOverdraft_Toolbar)
        // Without a repayment time the submit stops on this prompt. The date widget is then filled
        // directly with setMContentString instead of through its picker.
        assertEquals("请选择约定还款时间！", ShadowToast.getTextOfLatestToast())
        create.findViewById<TipsShowView>(R.id.Activity_Create_Overdraft_TaskDate).setMContentString("2027-02-01 00:00:00")
        tapRight(create, R.id.Activity_CreateOverdraft_Toolbar)
        val intent = next<ActivityRepairOverdraftDetail>(create)
        val saved = record("arrears", "title", "发动机维修欠款")!!
        // The new entry links the shop (103) to the debtor's account (101). Its price 620.0 is
        // fittings 500 plus labour 120, and status 0 marks it as not yet scanned.
        assertEquals(listOf("103", "101", "620.0", "0"), listOf("nikeId", "toNikeId", "price", "status").map { saved.get(it).asString })
        // The detail intent's image URL is built from the new arrearsId, so it can only be checked
        // after the saved entry has been read.
        assertEquals("https://img.example/arrears/" + saved.get("arrearsId").asString + ".png", intent.getStringExtra("ImageUrl"))
        // The detail offers the QR the debtor scans.
        val detail = open<ActivityRepairOverdraftDetail>(intent)
        // A fresh IOU shows the awaiting-scan status and a QR button. Tapping that button opens a
        // dialog that holds the QR image.
        assertEquals("待扫码确认", detail.findViewById<SuperTextView>(R.id.Activity_OverdraftDetail_PayStatus).text.toString())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.Activity_Overdraft_Button).visibility)
        tap(detail, R.id.Activity_Overdraft_Button)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.Widget_DialogShowPayQR_Image) != null)
    }

    @Test
    fun repairShopDeletesAnIouNotYetConfirmed() {
        // An IOU of its own, not yet scanned by the debtor (status 0), like AR7003.
        val own = record("arrears", "arrearsId", "AR7003")!!.deepCopy().apply { addProperty("id", 7901); addProperty("arrearsId", "AR7901") }
        // Written straight into the server state so that the delete request has an entry to
        // remove.
        TestServer.server.state().getAsJsonArray("arrears").add(own)
        val main = startApp("13800000003")
        val detail = open<ActivityRepairOverdraftDetail>(ActivityRepairOverdraftDetail.newIndexIntent(main, null, iou("AR7901")))
        // At status 0, confirm-paid is hidden and delete is offered. repairShopConfirmsAnIouPaid
        // checks the reverse for an IOU that is owing.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.Activity_Overdraft_confirmedPaid).visibility)
        tap(detail, R.id.Activity_Overdraft_dell)
        waitToast("删除成功")
        // Deletion removes the entry from the server and closes the detail screen.
        assertNull(record("arrears", "arrearsId", "AR7901"))
        assertTrue(detail.isFinishing)
    }

    @Test
    fun repairShopConfirmsAnIouPaid() {
        val main = startApp("13800000003")
        val detail = open<ActivityRepairOverdraftDetail>(ActivityRepairOverdraftDetail.newIndexIntent(main, null, iou("AR7001")))
        // AR7001 is seeded as owing. Its detail hides delete and offers confirm-paid, which sets
        // the stored status to 2.
        assertEquals("欠款中", detail.findViewById<SuperTextView>(R.id.Activity_OverdraftDetail_PayStatus).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.Activity_Overdraft_dell).visibility)
        tap(detail, R.id.Activity_Overdraft_confirmedPaid)
        waitToast("确认成功")
        assertEquals(2, record("arrears", "arrearsId", "AR7001")!!.get("status").asInt)
    }
}
