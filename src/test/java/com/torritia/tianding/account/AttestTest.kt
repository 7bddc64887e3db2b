package com.torritia.tianding.account

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.TextView
import com.torritia.tianding.R
import com.torritia.tianding.grantPermissions
import com.torritia.tianding.TestServer
import com.torritia.tianding.app.App
import com.torritia.tianding.pickFromAlbum
import com.torritia.tianding.screenText
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityUserAttest
import com.torritia.tianding.view.activity.ActivityUserAttestSelect
import com.torritia.tianding.waitUntil
import com.zhengsr.tablib.view.flow.LabelFlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Choosing an attestation role, submitting an attestation with a photo, the repair-shop profile. */
@RunWith(RobolectricTestRunner::class)
class AttestTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    private fun select(phone: String): ActivityUserAttestSelect {
        val main = mineTab(startApp(phone))
        // Permissions are granted before the tap, as the map, camera and album screens ask for
        // them.
        grantPermissions()
        tap(main, R.id.Fragment_Mine_UserAttest)
        return open(main)
    }

    private fun attestOf(phone: String) = user(phone).getAsJsonObject("attest")

    /** A user without attestation picks a role and goes on to its form; an attested one sees his role. */
    @Test
    fun chooseRole() {
        // This seed user has no attestation, so the role choice and the Next button appear.
        val select = select("13800000007")
        waitUntil { select.findViewById<TextView>(R.id.Activity_UserAttestSelect_Next).isShown }
        tap(select, R.id.Activity_UserAttestSelect_Repair)
        tap(select, R.id.Activity_UserAttestSelect_Next)
        val form = open<ActivityUserAttest>(select)
        assertTrue(screenText(form.window.decorView).contains("修理厂入驻"))

        val driver = select("13800000001")
        // Seed user 13800000001 is an attested driver, shown by the upgrade tip text.
        waitUntil { driver.findViewById<TextView>(R.id.Activity_UserAttestSelect_VerifiedTips).text == "升级认证驾驶员" }
    }

    /** Picks a small picture in the album that [screen] has opened. */
    private fun pickPhoto(screen: Activity) {
        // A 40x30 blue PNG in the cache dir serves as the album pick.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val file = File.createTempFile("photo", ".png", App.mApplication.cacheDir)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        pickFromAlbum(screen, file)
    }

    /** A driver edits his attestation: the name is required, a new ID photo is uploaded, the agreement ticked. */
    @Test
    fun editDriverAttestation() {
        val select = select("13800000008")
        waitUntil { select.findViewById<TextView>(R.id.Activity_UserAttestSelect_VerifiedTips).text == "编辑认证驾驶员" }
        tap(select, R.id.Activity_UserAttestSelect_EditAttest)
        val form = open<ActivityUserAttest>(select)
        // Clearing the name first checks the required-name toast before a valid name is typed.
        type(form, R.id.Activity_UserAttest_EditName, "")
        tap(form, R.id.Activity_UserAttest_Apply)
        waitToast("请填入姓名！")
        type(form, R.id.Activity_UserAttest_EditName, "孙亮亮")
        tap(form, R.id.Activity_UserAttest_IDCardPositive_Image)
        pickPhoto(form)
        // The form holds the uploaded photo's address once the upload's answer is back.
        val photo = ActivityUserAttest::class.java.getDeclaredField("mIdPImage").apply { isAccessible = true }
        // Apply waits for this, so the saved sfzurl can be compared with the last upload below.
        waitUntil { photo.get(form) != "" }
        tap(form, R.id.Activity_UserAttest_Apply)
        waitUntil { form.isFinishing }
        assertEquals("孙亮亮", attestOf("13800000008").get("name").asString)
        // The stored ID photo must be the url of the server's last recorded upload, which is the
        // picture just picked.
        assertEquals(TestServer.server.state().getAsJsonArray("uploads").last().asJsonObject.get("url"),
            attestOf("13800000008").get("sfzurl"))
    }

    /** A repair shop edits its profile: its saved shop loads, new repair types are chosen in the popup and stored. */
    @Test
    fun repairShopProfile() {
        val select = select("13800000004")
        waitUntil { select.findViewById<TextView>(R.id.Activity_UserAttestSelect_VerifiedTips).text == "编辑认证修理厂" }
        tap(select, R.id.Activity_UserAttestSelect_EditAttest)
        val form = open<ActivityUserAttest>(select)
        waitUntil { screenText(form.window.decorView).contains("新开汽修") }
        // The click goes to the inner view of the edit-show widget, which opens the repair-type
        // popup.
        form.findViewById<android.view.View>(R.id.Activity_UserAttest_EditRepairModel).findViewById<android.view.View>(R.id.Widget_EditShowView_View).performClick()
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<LabelFlowLayout>(R.id.Widget_PopupRepairModel_LabelFlowLayout) != null } }
        // last picks the newest matching dialog if an earlier one is still tracked.
        val popup = ShadowDialog.getShownDialogs().last { it.findViewById<LabelFlowLayout>(R.id.Widget_PopupRepairModel_LabelFlowLayout) != null }
        val models = popup.findViewById<LabelFlowLayout>(R.id.Widget_PopupRepairModel_LabelFlowLayout)
        // Children 1 and 2 are expected to be stored as types "2" and "3" below.
        tap(models.getChildAt(1))
        tap(models.getChildAt(2))
        tap(popup.findViewById(R.id.Widget_PopupRepairModel_Enter))
        type(form, R.id.Activity_UserAttest_EditRepairName, "新开汽修二店")
        // The saved shop opens with the agreement ticked, so this tap unticks it and Apply shows
        // the agreement toast; the second tap ticks it again.
        tap(form, R.id.Activity_UserAttest_PactIcon)
        tap(form, R.id.Activity_UserAttest_Apply)
        waitToast("请阅读并同意相关协议！")
        tap(form, R.id.Activity_UserAttest_PactIcon)
        tap(form, R.id.Activity_UserAttest_Apply)
        waitUntil { form.isFinishing }
        // The edited shop is found by its owner's userId, 104.
        val shop = TestServer.server.state().getAsJsonArray("repairShops").map { it.asJsonObject }.first { it.get("userId").asInt == 104 }
        assertEquals("新开汽修二店", shop.get("repairshopName").asString)
        assertEquals(listOf("2", "3"), shop.getAsJsonArray("repairshopRepairType").map { it.asString })
    }
}
