/*
 * Runs the repair-task life cycle across several accounts, each started by startApp with its phone
 * number. A driver posts tasks and a shop claims and quotes them. The driver then accepts, cancels
 * and pays, and a logistics company sees the driver's lowered credit. Screens are built directly
 * with Robolectric from the intents that would start them, and progress is read from the detail
 * screen's schedule row, which each step waits on before the next tap. Server state is read
 * through TestServer, and every tap goes through tap, which waits out the screens' 800 ms
 * double-tap guard.
 */
package com.torritia.tianding.task

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.ImageViewerPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.app.App
import com.torritia.tianding.grantPermissions
import com.torritia.tianding.pickFromAlbum
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityCreateTask
import com.torritia.tianding.view.activity.ActivityCreditPay
import com.torritia.tianding.view.activity.ActivityDispatch
import com.torritia.tianding.view.activity.ActivityMain
import com.torritia.tianding.view.activity.ActivityScanningQR
import com.torritia.tianding.view.activity.ActivityTaskDetail
import com.torritia.tianding.view.activity.business.logistics.ActivityLogisticsDriverList
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.TipsShowView
import com.torritia.tianding.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.math.BigDecimal

/** A driver posts repair tasks; a certified repair shop claims, quotes, repairs and is paid for them. */
@RunWith(RobolectricTestRunner::class)
class TaskFlowTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun driverPostsTaskFromHome() {
        val main = startApp("13800000001")
        tap(main.findViewById(R.id.fragment_Home_ButtonRepair))
        // Robolectric only records a started activity, so the create screen is built by hand from
        // the intent the home button started.
        val create = Robolectric.buildActivity(ActivityCreateTask::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Submitting the empty form is refused with a toast before any photo is added.
        tap(create.findViewById(R.id.Activity_CreateTask_BtnOrder))
        assertEquals("请填入维修内容！", ShadowToast.getTextOfLatestToast())
        // Two photos of the fault, picked in the album, are uploaded and go with the task.
        grantPermissions()
        for (n in 1..2) {
            tap(create.findViewById(R.id.Activity_CreateTask_AddImage))
            // Each photo is a real 40×30 PNG in the app's cache dir, so the upload has a file to
            // read.
            val photo = File.createTempFile("fault", ".png", App.mApplication.cacheDir)
            photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            pickFromAlbum(create, photo)
            // Waits until the nth upload is in mImageList before adding the next photo.
            waitUntil { create.mImageList.size == n }
        }
        val id = post(create, "水箱漏水")
        val task = task(id)
        // The posted task must carry the uploaded image paths in the same order as mImageList.
        assertEquals(create.mImageList, task.getAsJsonObject("repairinfo").getAsJsonArray("titleDescImgs").map { it.asString })
        // The detail shows them; in the viewer, a swipe to the second hands it that photo's row to return to.
        val detail = detail(main, id, "派单中")
        val images = detail.findViewById<RecyclerView>(R.id.Item_TaskDetail_Task_ImageDesc)
        waitUntil { images.childCount == 2 }
        // Tapping the first image opens ImageViewerPopupView inside the latest dialog's content
        // view.
        tap(images.getChildAt(0))
        val viewer = (ShadowDialog.getLatestDialog().window!!.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) as ImageViewerPopupView
        (viewer.getChildAt(0) as ViewPager).currentItem = 1
        // srcView is private, so it is read by reflection. After the swipe to page 1, it must be
        // the second row's image view.
        val srcView = ImageViewerPopupView::class.java.getDeclaredField("srcView").apply { isAccessible = true }
        assertSame(images.getChildAt(1).findViewById<View>(R.id.Item_Image_Image), srcView.get(viewer))
        // A newly posted task has status 10, the value the dispatch-list test also gives its
        // waiting tasks.
        assertEquals(10, task.get("status").asInt)
        assertEquals("张伟", task.getAsJsonObject("repairinfo").get("userName").asString)
        assertEquals("北京市朝阳区物流园1号", task.getAsJsonObject("repairinfo").get("address").asString)
    }

    @Test
    fun shopClaimsQuotesRepairsAndIsPaid() {
        var driver = startApp("13800000001")
        // Tasks A and B are posted by the driver; their repairIds are how every later step finds
        // them.
        val a = post(createTask(driver), "发动机无法启动")
        val b = post(createTask(driver), "刹车异响")

        // The shop's 可接订单 tab lists both; it opens A from the list and quotes (an empty quote first).
        var shop = startApp("13800000003")
        tap(shop.findViewById(R.id.Activity_Main_Tab_EventHandling))
        // Page 0 of the event-handling pager holds the claimable list; its view is reached through
        // the adapter's item.
        val receive = (shop.findViewById<ViewPager>(R.id.Fragment_EventHandling_ViewPager).adapter as FragmentPagerAdapter)
            .getItem(0).requireView().findViewById<RecyclerView>(R.id.Fragment_TaskList_RecyclerView)
        waitUntil { screenText(receive).containsAll(listOf(a, b)) }
        // The row whose text contains A's id is tapped, so the detail opened is A's and not B's.
        tap((0 until receive.childCount).map { receive.getChildAt(it) }.first { a in screenText(it) })
        var detail = detail(shadowOf(shop).nextStartedActivity, "派单中")
        // At 派单中 the shop's main button reads 接单 and opens the quote sheet.
        assertEquals("接单", enter(detail).text)
        tap(enter(detail))
        // The empty quote must be refused with a toast while the sheet stays showing, since the
        // next quote call looks it up again.
        quote(detail, "", "", "")
        waitUntil { ShadowToast.getTextOfLatestToast() == "请填写报价金额" }
        quote(detail, "200", "100", "20")
        // 200 + 100 + 20 = 320 is the sum the driver sees as 预估费用.
        waitUntil { schedule(detail) == "等待客户同意" }

        // The driver accepts A's quote and cancels B.
        driver = startApp("13800000001")
        detail = detail(driver, a, "有修理厂接单")
        assertTrue(screenText(detail.window.decorView).containsAll(listOf("预估费用", "320")))
        tap(enter(detail))
        waitUntil { schedule(detail) == "前往修理厂" }
        // B is cancelled while still 派单中, and its server status becomes 60.
        detail = detail(driver, b, "派单中")
        tap(detail.findViewById(R.id.Activity_TaskDetail_Cancel))
        waitUntil { schedule(detail) == "已结束" }
        assertEquals(60, task(b).get("status").asInt)

        // The shop starts, finishes with the final bill and shows its pay code.
        shop = startApp("13800000003")
        detail = detail(shop, a, "等待用户到达")
        tap(enter(detail))
        waitUntil { schedule(detail) == "维修中" }
        tap(enter(detail))
        // The final bill is 250 + 100 + 0 = 350, shown as 实际消费.
        quote(detail, "250", "100", "0")
        waitUntil { schedule(detail) == "等待用户支付" }
        assertTrue(screenText(detail.window.decorView).containsAll(listOf("实际消费", "350")))
        // The next press shows the dialog with the pay QR image; the test only waits for it to be
        // showing.
        tap(enter(detail))
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.Widget_DialogShowPayQR_Image) != null } }

        // The driver pays by scanning the code: WeChat Pay fails here, the credit quota pays.
        driver = startApp("13800000001")
        detail = detail(driver, a, "待支付")
        tap(enter(detail))
        // The scanner's result is not driven, so ActivityCreditPay is opened directly with the
        // task's payCode.
        assertEquals(ActivityScanningQR::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        // allowance is kept in fen; yuan divides by 100 for the text the screens show.
        val line = funds(101).get("allowance").asInt
        val pay = Robolectric.buildActivity(ActivityCreditPay::class.java,
            ActivityCreditPay.newIndexIntent(App.mApplication, task(a).get("payCode").toString())).setup().get()
        assertEquals("350元", pay.findViewById<TextView>(R.id.Activity_CreditPay_TotalPrice).text.toString())
        // 可用额度 is the driver's credit line, the one that Mine and his logistics company show.
        waitUntil { pay.findViewById<TextView>(R.id.Activity_CreditPay_Quota).text.toString() == "可用额度:${yuan(line)}" }
        tap(pay.findViewById(R.id.Activity_Overdraft))
        waitUntil { ShadowToast.getTextOfLatestToast() == "微信支付不可用" }
        // The failed WeChat Pay attempt leaves A at status 35.
        assertEquals(35, task(a).get("status").asInt)
        // Lines_layout selects payment from the credit line; the same pay button then succeeds and
        // moves A to status 50.
        tap(pay.findViewById(R.id.Lines_layout))
        tap(pay.findViewById(R.id.Activity_Overdraft))
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付成功！" }
        assertEquals(50, task(a).get("status").asInt)
        // The line drops by 35000 fen, the 350 yuan of the bill.
        assertEquals(line - 35000, funds(101).get("allowance").asInt)
        // After paying, the screen opened next carries A's id as RepairId.
        assertEquals(a, shadowOf(pay).nextStartedActivity.getStringExtra("RepairId"))
        // His company's credit dialog shows the line that the payment lowered.
        val company = startApp("13800000006")
        val drivers = Robolectric.buildActivity(ActivityLogisticsDriverList::class.java, ActivityLogisticsDriverList.newIndexIntent(company)).setup().get()
        val rows = drivers.findViewById<RecyclerView>(R.id.Activity_QuotaList_RecyclerView)
        var row: View? = null
        // The company's driver rows load asynchronously, so the row is found by the driver's name
        // in any of its texts, not by position.
        waitUntil(tickMillis = 50) { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { "张伟" in screenText(it).joinToString() }?.also { row = it } != null }
        tap(row!!.findViewById(R.id.mButtonQuota))
        // The credit dialog's hint must equal the lowered line in yuan.
        waitUntil(tickMillis = 50) { ShadowDialog.getLatestDialog()?.findViewById<EditShowView>(R.id.Widget_DialogBind_name)?.mHintText == yuan(line - 35000) }
    }

    /**
     * Converts fen to yuan without a floating-point step: division by 100 always terminates, and
     * BigDecimal keeps only the needed decimals, so 35000 gives "350" and 12345 gives "123.45".
     */
    private fun yuan(fen: Int) = BigDecimal.valueOf(fen.toLong()).divide(BigDecimal(100)).toString()

    @Test
    fun listsShowTasksByStage() {
        val driver = startApp("13800000001")
        val dispatch = Robolectric.buildActivity(ActivityDispatch::class.java, ActivityDispatch.newIndexIntent(driver)).setup().get()
        // Three stage tabs; page 2 must list the finished task 5000 with its price of 320.
        assertEquals(listOf("派单中", "处理中", "已结束"), screenText(dispatch.findViewById(R.id.Activity_Dispatch_TabLayout)))
        assertTrue(listed(dispatch.findViewById(R.id.Activity_Dispatch_ViewPager), 2).containsAll(listOf("5000", "已完成", "¥:320")))
        val shop = startApp("13800000003")
        tap(shop.findViewById(R.id.Activity_Main_Tab_EventHandling))
        assertTrue(listed(shop.findViewById(R.id.Fragment_EventHandling_ViewPager), 2).containsAll(listOf("5000", "已完成")))
    }

    @Test
    fun dispatchListShowsEachWaitingTaskOnce() {
        // A new user has more tasks waiting for a shop than a page of 20; the list comes whole.
        val waiting = (1..21).map { n ->
            task("5000").deepCopy().apply {
                addProperty("repairId", "59${"%02d".format(n)}")
                addProperty("userId", "o-standin-107")
                addProperty("status", 10)
            }
        }
        // The copies go straight into the shared server state, so the finally block takes them out
        // even when an assertion fails.
        waiting.forEach { TestServer.server.state().getAsJsonArray("tasks").add(it) }
        try {
            val user = startApp("13800000007")
            val dispatch = Robolectric.buildActivity(ActivityDispatch::class.java, ActivityDispatch.newIndexIntent(user)).setup().get()
            val page = (dispatch.findViewById<ViewPager>(R.id.Activity_Dispatch_ViewPager).adapter as FragmentPagerAdapter).getItem(0).requireView()
            val rows = (page.findViewById<RecyclerView>(R.id.Fragment_TaskList_RecyclerView).adapter as BaseQuickAdapter<*, *>).data
            val refresh = page.findViewById<SmartRefreshLayout>(R.id.Fragment_TaskList_Refresh)
            // Waiting for an idle refresh as well as 21 rows means no request is still running
            // when the load-more starts.
            waitUntil(tickMillis = 50) { rows.size == 21 && refresh.state == RefreshState.None }
            // A pull up asks for nothing more: each task stays listed once.
            refresh.autoLoadMore()
            waitUntil(tickMillis = 50) { refresh.state == RefreshState.None }
            assertEquals(21, rows.size)
        } finally {
            waiting.forEach { TestServer.server.state().getAsJsonArray("tasks").remove(it) }
        }
    }

    /** The texts of the list on page [index] once it has loaded. */
    private fun listed(pager: ViewPager, index: Int): List<String> {
        // setCurrentItem without smooth scrolling switches the page at once.
        pager.setCurrentItem(index, false)
        val list = (pager.adapter as FragmentPagerAdapter).getItem(index).requireView().findViewById<RecyclerView>(R.id.Fragment_TaskList_RecyclerView)
        // 5000 is the oldest task: the end of the list.
        waitUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); "5000" in screenText(list) }
        return screenText(list)
    }

    private fun createTask(main: ActivityMain): ActivityCreateTask =
        Robolectric.buildActivity(ActivityCreateTask::class.java, ActivityCreateTask.newIndexIntent(main)).setup().get()

    /** Fills the form with [title] (name, phone and place come from the user's attestation), posts it, answers the new repairId. */
    private fun post(create: ActivityCreateTask, title: String): String {
        create.findViewById<EditShowView>(R.id.Activity_CreateTask_EditTaskName).setEditString(title)
        tap(create.findViewById(R.id.Activity_CreateTask_BtnOrder))
        waitUntil { create.isFinishing }
        assertEquals("项目创建成功", ShadowToast.getTextOfLatestToast())
        // last picks the newest task with this title, so earlier tasks with the same title are not
        // matched.
        return tasks().last { it.getAsJsonObject("repairinfo").get("title").asString == title }.get("repairId").asString
    }

    private fun detail(intent: android.content.Intent, status: String): ActivityTaskDetail {
        // Builds the detail screen from any intent and waits until its schedule row shows status,
        // so callers start from a known stage.
        val d = Robolectric.buildActivity(ActivityTaskDetail::class.java, intent).setup().get()
        waitUntil { schedule(d) == status }
        return d
    }

    private fun detail(main: ActivityMain, id: String, status: String) = detail(ActivityTaskDetail.newIndexIntent(main, id), status)

    private fun schedule(d: ActivityTaskDetail) = d.findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString.toString()

    /**
     * This is the stage's main action button; the test taps it alike to claim, accept, start,
     * finish and pay.
     */
    private fun enter(d: ActivityTaskDetail) = d.findViewById<TextView>(R.id.Activity_TaskDetail_Enter)

    /** Types the three fees into the quote sheet that is showing and submits it. */
    private fun quote(d: ActivityTaskDetail, fitting: String, labour: String, other: String) {
        // The sheet is found by its quote button among the dialogs still showing, and last takes
        // the most recent one.
        val sheet = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.Widget_DialogSheet_Quote) != null }
        sheet.findViewById<EditShowView>(R.id.Widget_DialogSheet_Fitting).setEditString(fitting)
        sheet.findViewById<EditShowView>(R.id.Widget_DialogSheet_Artificial).setEditString(labour)
        sheet.findViewById<EditShowView>(R.id.Widget_DialogSheet_Other).setEditString(other)
        tap(sheet.findViewById(R.id.Widget_DialogSheet_Quote))
    }

    /**
     * mineFunds is keyed by the user id as a string.
     */
    private fun funds(userId: Int) = TestServer.server.state().getAsJsonObject("mineFunds").getAsJsonObject(userId.toString())

    private fun tasks() = TestServer.server.state().getAsJsonArray("tasks").map { it.asJsonObject }

    /**
     * first throws if no task has the id, which ends the test at that point.
     */
    private fun task(id: String) = tasks().first { it.get("repairId").asString == id }
}

/** A person's tap: the screens drop a second tap on the same view within 800 ms. */
fun tap(view: View) {
    // 810 ms is just over the screens' 800 ms guard, so two taps in a row both count; idle then
    // runs the work the click posted.
    Thread.sleep(810)
    view.performClick()
    shadowOf(android.os.Looper.getMainLooper()).idle()
}
