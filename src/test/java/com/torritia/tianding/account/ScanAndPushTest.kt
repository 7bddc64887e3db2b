/*
 * Drives the QR scanner through its album path and the push receiver, starting the app afresh in
 * each test. stopKoin after each test clears the global Koin context, which would otherwise
 * outlive the test. picture() draws a QR matrix pixel by pixel into a PNG in the cache directory,
 * pick() taps the album button and hands that file to pickFromAlbum, and scanner() opens the
 * scanner from the Mine tab. The push test takes the service that startApp queued for the
 * repair-shop account, then calls PushMessageReceiver directly and checks the activities the main
 * screen starts.
 */
package com.torritia.tianding.account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import cn.jpush.android.api.NotificationMessage
import com.torritia.tianding.R
import com.torritia.tianding.grantPermissions
import com.torritia.tianding.app.App
import com.torritia.tianding.push.PushMessageReceiver
import com.torritia.tianding.service.ServiceTaskOrder
import com.torritia.tianding.pickFromAlbum
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityDispatch
import com.torritia.tianding.view.activity.ActivityMain
import com.torritia.tianding.view.activity.ActivityScanningQR
import com.torritia.tianding.view.activity.ActivityUreaPay
import com.torritia.tianding.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Scanning a QR code from an album picture and push: dispatch notices and the order-taking service. */
@RunWith(RobolectricTestRunner::class)
class ScanAndPushTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    /** A PNG file holding [text] as a QR code (or a blank picture for null). */
    private fun picture(text: String?): File {
        // QRCodeWriter scales the modules to fill the requested size, so the picture is 240 by 240
        // pixels with one matrix cell per pixel.
        val size = 240
        // For null text the matrix stays null, so every pixel below is painted white and the
        // picture holds no code.
        val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, size, size) }
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        for (x in 0 until size) for (y in 0 until size) {
            // A true BitMatrix cell is a dark module; anything else, including the null case, is
            // white.
            bitmap.setPixel(x, y, if (matrix?.get(x, y) == true) Color.BLACK else Color.WHITE)
        }
        // createTempFile gives each call a new name, so the three pictures in scanFromAlbum never
        // overwrite one another.
        val file = File.createTempFile("code", ".png", App.mApplication.cacheDir)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Opens the album from the scanner and picks a picture of [text] there. */
    private fun pick(scanner: ActivityScanningQR, text: String?) {
        tap(scanner, R.id.Activity_ScanningQR_album)
        pickFromAlbum(scanner, picture(text))
    }

    private fun scanner(main: ActivityMain): ActivityScanningQR {
        // The QR entry is reached only after mineTab has switched the main screen to its Mine tab.
        tap(mineTab(main), R.id.Fragment_Mine_QR)
        return open(main)
    }

    /** A picture without a code changes nothing; a urea code opens urea pay; other text is shown. */
    @Test
    fun scanFromAlbum() {
        val main = startApp("13800000001")
        grantPermissions()
        val scanner = scanner(main)
        pick(scanner, null)
        // With no code found, the scanner neither finishes nor starts anything.
        assertFalse(scanner.isFinishing)
        pick(scanner, "https://pay.example/urea?id=42")
        val next = started(scanner)
        assertEquals(ActivityUreaPay::class.java.name, next.component?.className)
        assertEquals("42", next.getStringExtra("id"))
        // After handing the code on, the scanner closes itself.
        assertTrue(scanner.isFinishing)

        // A second scanner is opened because the first has already finished.
        val other = scanner(main)
        pick(other, "tianding-hello")
        waitUntil { ShadowToast.getTextOfLatestToast() == "二维码内容:tianding-hello" }
        assertTrue(other.isFinishing)
    }

    /** Push: a certified repair shop runs the order service; a dispatch notice flags new tasks and opens the Events tab. */
    @Test
    fun dispatchPush() {
        val main = startApp("13800000003")
        // The order service was started by startApp for this account; nextStartedService takes it
        // off the main screen's queue.
        val service = shadowOf(main).nextStartedService
        assertEquals(ServiceTaskOrder::class.java.name, service.component?.className)
        // The service is built from that same intent, then startCommand runs with flags 0 and
        // start id 1.
        val running = Robolectric.buildService(ServiceTaskOrder::class.java, service).create().startCommand(0, 1).get()
        // A foreground notification shows that the service put itself in the foreground.
        assertNotNull(shadowOf(running).lastForegroundNotification)

        val notice = NotificationMessage().apply { notificationExtras = "{\"type\":4096}"; notificationContent = "新的派单" }
        PushMessageReceiver().onNotifyMessageArrived(App.mApplication, notice)
        // Arrival alone, before any tap, is enough to flag new candidate tasks.
        waitUntil { appModel().mUploadCandidateTask.value == true }
        PushMessageReceiver().onNotifyMessageOpened(App.mApplication, notice)
        // Opening the notice starts the main screen with Click set to 2; the default of -1 makes a
        // missing extra fail.
        started(main).let {
            assertEquals(ActivityMain::class.java.name, it.component?.className)
            assertEquals(2, it.getIntExtra("Click", -1))
        }
        // The same notice object is reused with another type, which opens the dispatch screen
        // instead.
        notice.notificationExtras = "{\"type\":8192}"
        PushMessageReceiver().onNotifyMessageOpened(App.mApplication, notice)
        assertEquals(ActivityDispatch::class.java.name, started(main).component?.className)
    }
}
