/*
 * Runs a live camera QR scanner, and can also decode a QR code from a photo picked in an album,
 * then picks a screen by testing the decoded text for substrings. The scanner view is started in
 * the permission callback in onStart and in onRestart, stopped with its flashlight in onStop, and
 * released in onDestroy, so the camera runs only while the activity is visible. Album images are
 * handed to the same scanner view for decoding, so their text is routed like a camera scan. The
 * light button uses isLight to switch the icon colour and the torch together.
 */
package com.torritia.tianding.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.widget.Checkable
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.blankj.utilcode.util.ImageUtils
import com.gyf.immersionbar.ImmersionBar
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.InitImgRes
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.getPermission
import com.torritia.tianding.app.utils.initSvgColor
import com.torritia.tianding.app.utils.logUtils.LogUtils
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.logistics.ActivityLogisticsDriverBanding
import kotlinx.android.synthetic.main.activity_scanning_qr.*
import org.jetbrains.anko.toast
import java.io.File

class ActivityScanningQR : BaseActivity(), QRCodeView.Delegate {
    /**
     * Changed only by the light button; it picks both the icon colour and whether the next click
     * opens or closes the flashlight.
     */
    private var isLight = false
    // Whether the "too dark" tip may still be shown (only shown once)
    var i = true

    override fun onStart() {
        super.onStart()
        // The same three permissions are requested here and in openAlbum; scanning starts only
        // inside the callback passed to getPermission.
        getPermission("二维码扫码需要相机权限,打开相册需要获取手机的读写存储权限", this, mutableListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            Activity_ScanningQR_ZXing.apply {
                startCamera()
                startSpotAndShowRect()
            }
        }
    }

    /**
     * Android always calls onStart after onRestart, so the permission check in onStart also runs
     * after this restart.
     */
    override fun onRestart() {
        Activity_ScanningQR_ZXing.apply {
            startCamera()
            startSpotAndShowRect()
        }
        super.onRestart()
    }

    override fun onStop() {
        Activity_ScanningQR_ZXing.apply {
            closeFlashlight()
            stopCamera()
        }
        super.onStop()
    }

    override fun onDestroy() {
        Activity_ScanningQR_ZXing.onDestroy()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // Null or empty text is dropped, and the activity stays open.
        if (result.isNullOrEmpty()) return
        LogUtils.e(result)
        // Branches are tested in order, so text containing both "biaoshi" and "id=" goes to driver
        // binding, and text with "price", "arrearsId" and "id=" goes to credit pay, not urea pay.
        // Every branch finishes this activity.
        when {
            result.contains("biaoshi") -> {
                startActivity(ActivityLogisticsDriverBanding.newIndexIntent(this, result))
                finish()
            }
            (result.contains("price") && result.contains("arrearsId")) || result.contains("order_price") -> {
                startActivity(ActivityCreditPay.newIndexIntent(this, result))
                finish()
            }
            // Takes everything after the first "id=" in the result, so "id=123" yields
            // "123".
            result.contains("id=") -> {//尿素
                startActivity(ActivityUreaPay.newIndexIntent(this,
                    result.substring(result.indexOf("id=") + 3, result.length)))
                finish()
            }
            else -> {
                // Unmatched text is shown in a toast and the scanner closes.
                App.mApplication.toast("二维码内容:$result").show()
                LogUtils.e(result)
                finish()
            }
        }
    }
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // i is cleared after the first dark report, so later reports from this instance show
        // nothing.
        if (isDark && i) {
            App.mApplication.toast("光线过暗，请打开闪光灯！")
            i = false
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        App.mApplication.toast("相机打开出错！")
    }

    override fun initView() {
        ImmersionBar.with(this).reset().init()
        ImmersionBar.setTitleBar(this, Activity_ScanningQR_Toolbar)
        //设置左上角返回键的监听
        Activity_ScanningQR_Toolbar.setLeftClick { finish() }
        Activity_ScanningQR_Light.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val currentTime = System.currentTimeMillis()
            // A Checkable view skips the time guard. Example: clicks at 1000 ms and 1500 ms differ
            // by 500, so the second click is ignored.
            if (currentTime - it.getLastClickTime() > 800 || it is Checkable) {
                it.setLastClickTime(currentTime)
                // The colour is chosen from the state before the toggle: when the torch is off,
                // the icon turns red as the torch opens.
                val lightColor = if (isLight) R.color._FF_707070 else R.color._FF_E3493D
                initSvgColor(InitImgRes(R.drawable.ic_svg_light, lightColor, Activity_ScanningQR_Light, this))
                isLight = if (isLight) {
                    Activity_ScanningQR_ZXing.closeFlashlight()
                    false
                } else {
                    Activity_ScanningQR_ZXing.openFlashlight()
                    true
                }
            }
        }
        Activity_ScanningQR_ZXing.setDelegate(this)
        Activity_ScanningQR_album.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val currentTime = System.currentTimeMillis()
            if (currentTime - it.getLastClickTime() > 800 || it is Checkable) {
                it.setLastClickTime(currentTime)
                openAlbum()
            }
        }
    }

    private fun openAlbum() {
        getPermission("二维码扫码需要相机权限,打开相册需要获取手机的读写存储权限", this, mutableListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            // Photos are picked through an album without the puzzle menu; the picked list is read
            // in onActivityResult.
            EasyPhotos.createAlbum(this, false, false, GlideEngine)
                .setFileProviderAuthority("com.torritia.tianding.fileprovider")
                .setPuzzleMenu(false)
                .start(4352)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_scanning_qr

    /**
     * The NewApi lint warning is suppressed because the Uri path below runs only on API 29 and
     * above.
     */
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // album request code used in openAlbum()
            4352 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first picked photo is decoded; a missing or empty list returns
                    // without any message.
                    val resultList: ArrayList<Photo> = data?.getParcelableArrayListExtra("keyOfEasyPhotosResult")
                        ?: return
                    if (resultList.isEmpty()) return
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        //Android 10版本(API 29)及以上使用该uri进行读取图片
                        val uri: Uri = resultList[0].uri ?: return
                        // The descriptor is closed by use once the bitmap is decoded; older
                        // versions read the file path instead.
                        val pfd = contentResolver.openFileDescriptor(uri, "r") ?: return
                        val bitmap = pfd.use { BitmapFactory.decodeFileDescriptor(it.fileDescriptor) }
                        Activity_ScanningQR_ZXing.decodeQRCode(bitmap)//识别本地二维码图片
                    } else {
                        val path = resultList[0].path ?: return
                        Activity_ScanningQR_ZXing.decodeQRCode(ImageUtils.getBitmap(File(path)))//识别本地二维码图片
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent with no extras; callers start it themselves.
         */
        @JvmStatic
        fun newIndexIntent(context: Context): Intent =
            Intent(context, ActivityScanningQR::class.java)
    }
}
