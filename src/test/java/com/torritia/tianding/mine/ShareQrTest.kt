/*
 * Tests the invitation QR dialog opened from the Mine tab. It finds the dialog among the shown
 * dialogs and decodes its bitmap with ZXing to check that the encoded address carries user 106's
 * id. It then taps share, which fails here, and save. Gallery replaces
 * MediaStore.Images.Media.insertImage for this class and records each path the app hands it. The
 * save is then checked by the written file and the recorded path together.
 */
package com.torritia.tianding.mine

import android.content.ContentResolver
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.startApp
import com.torritia.tianding.view.widget.dialog.DialogShareQR
import com.torritia.tianding.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** My invitation QR carries my id; sharing goes through JShare (no WeChat here), saving writes the image. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShareQrTest.Gallery::class])
class ShareQrTest {

    /** The gallery: Robolectric's ImageDecoder cannot read a file, so this keeps the paths that the app adds. */
    @Implements(MediaStore.Images.Media::class)
    class Gallery {
        /**
         * The list lives in the companion object and is not cleared between tests, so the final
         * check counts on one save in the whole run.
         */
        companion object {
            val added = mutableListOf<String>()

            /**
             * JvmStatic makes this a static method, matching the static insertImage that
             * Robolectric intercepts.
             */
            @JvmStatic
            @Implementation
            fun insertImage(cr: ContentResolver, imagePath: String, name: String, description: String?): String {
                // Each call records its path. The returned URI ends in the running count, so the
                // first save gets id 1.
                added += imagePath
                return "content://media/external/images/media/${added.size}"
            }
        }
    }

    /**
     * Stops Koin after every test so the next startApp can start it again.
     */
    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun logisticsUserSharesAndSavesInvitationQr() {
        val main = startApp("13800000006")
        main.findViewById<View>(R.id.Activity_Main_Tab_Mine).performClick()
        main.findViewById<View>(R.id.Fragment_Mine_ShareQRCode).performClick()
        // Several dialogs can be showing at once, so every dialog's decor view is searched.
        val views = ShadowDialog.getShownDialogs().map { it.window!!.decorView }
        // Logistics users also get the driver-binding steps (the start's privacy dialog uses the same ids).
        assertTrue(views.mapNotNull { it.findViewById<TextView>(R.id.Widget_DialogPrivacy_Content) }.any { it.text.startsWith("驾驶员绑定步骤") })
        // single() fails if the share dialog is missing or shown more than once.
        var popup: View = views.mapNotNull { it.findViewById<View>(R.id.Widget_DialogShareQr_RootLayout) }.single()
        // Climbs from the root layout to the DialogShareQR view that holds the bitmap.
        while (popup !is DialogShareQR) popup = popup.parent as View

        val qr = popup.bitmap
        // Copies the ARGB pixels row by row, with a stride equal to the width, as
        // RGBLuminanceSource expects.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it;
        // decode throws if it finds no code.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        assertEquals("https://download.example/appdownload/index.html?id=106", text)

        popup.findViewById<View>(R.id.Widget_DialogShareQr_WxShare).performClick()
        // Sharing completes later and reports its failure by toast, hence the wait.
        waitUntil { ShadowToast.getTextOfLatestToast() == "分享失败！" }
        popup.findViewById<View>(R.id.Widget_DialogShareQr_DownLoad).performClick()
        // Saving reports at once, so no wait is needed.
        assertEquals("保存成功！请进入相册查看", ShadowToast.getTextOfLatestToast())
        val saved = File(App.mApplication.filesDir, "audio/qr.jpg")
        assertTrue(saved.length() > 0)
        // The path handed to insertImage must be the same file that was just written.
        assertEquals(listOf(saved.absolutePath), Gallery.added)
    }
}
