/*
 * Full-screen popup that shows the given bitmap and lets the user share it to WeChat or WeChat
 * Moments through JShare, or save it as a JPEG and add it to the gallery. onCreate loads the
 * bitmap into the image view, builds the share parameters once, and wires four click listeners
 * that each debounce by their own view's last-click time. share shows a Lottie animation until one
 * of the three JShare callbacks hides it and toasts the result. downLoad writes the bitmap to app
 * storage, closes the stream, and only after a successful write registers the file with the media
 * store.
 */
package com.torritia.tianding.view.widget.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.coorchice.library.SuperTextView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.tencent.bugly.crashreport.CrashReport

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

/**
 * The bitmap passed in is the single source for the displayed image, the share payload and the
 * saved file.
 */
class DialogShareQR(val mContext: Context, val bitmap: Bitmap, var mType: Int) : FullScreenPopupView(mContext) {

    /**
     * Stays null until onCreate builds it, so share relies on onCreate having run; both share
     * buttons reuse the same instance.
     */
    private var mShareParams: ShareParams? = null

    override fun onCreate() {
        super.onCreate()

        Glide.with(this)
            .load(bitmap)
            .into(findViewById<ImageView>(R.id.Widget_DialogShareQr_Image))

        // The null check means a repeated onCreate on the same popup keeps the existing parameters
        // instead of rebuilding them.
        if (mShareParams == null){
            mShareParams = ShareParams()
            // share type 2: image
            mShareParams!!.setShareType(2)
            mShareParams!!.setImageData(bitmap)
        }

        // each listener ignores clicks within 800 ms of the previous one
        findViewById<ConstraintLayout>(R.id.Widget_DialogShareQr_RootLayout).setOnClickListener(object : View.OnClickListener {
            // Debounce window in milliseconds: with a last click at 1000 and a new one at 1500,
            // timeD is 500, which is not above 800, so the click is ignored; at 1900 it is 900, so
            // the click runs and 1900 is stored. Checkable views skip the check, and because the
            // time is stored per view, each button debounces on its own.
            private val i = 800L
            override fun onClick(view: View) {
                val lastClickTime: Long = System.currentTimeMillis()
                val timeD = lastClickTime - getLastClickTime(view)
                if (timeD > i || view is Checkable) {
                    setLastClickTime(view, lastClickTime)
                    // A tap on the root layout closes the popup.
                    dismiss()
                }
            }
        })
        findViewById<SuperTextView>(R.id.Widget_DialogShareQr_WxShare).setOnClickListener(object : View.OnClickListener {
            private val i = 800L
            override fun onClick(view: View) {
                val lastClickTime: Long = System.currentTimeMillis()
                val timeD = lastClickTime - getLastClickTime(view)
                if (timeD > i || view is Checkable) {
                    setLastClickTime(view, lastClickTime)
                    share(Wechat.Name)
                }
            }
        })
        findViewById<SuperTextView>(R.id.Widget_DialogShareQr_CircleShare).setOnClickListener(object : View.OnClickListener {
            private val i = 800L
            override fun onClick(view: View) {
                val lastClickTime: Long = System.currentTimeMillis()
                val timeD = lastClickTime - getLastClickTime(view)
                if (timeD > i || view is Checkable) {
                    setLastClickTime(view, lastClickTime)
                    share(WechatMoments.Name)
                }
            }
        })
        findViewById<SuperTextView>(R.id.Widget_DialogShareQr_DownLoad).setOnClickListener(object : View.OnClickListener {
            private val i = 800L
            override fun onClick(view: View) {
                val lastClickTime: Long = System.currentTimeMillis()
                val timeD = lastClickTime - getLastClickTime(view)
                if (timeD > i || view is Checkable) {
                    setLastClickTime(view, lastClickTime)
                    downLoad()
                }
            }
        })
    }

    /**
     * type is the JShare platform name, so one method serves both WeChat targets; the animation is
     * shown first and hidden in each of the three callbacks.
     */
    private fun share(type: String){
        findViewById<LottieAnimationView>(R.id.Widget_DialogShareQr_Lottie).visibility = View.VISIBLE
        JShareInterface.share(type, mShareParams, object : PlatActionListener {
            override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
                findViewById<LottieAnimationView>(R.id.Widget_DialogShareQr_Lottie).visibility = View.GONE
                Toast.makeText(App.mApplication,"分享成功！", Toast.LENGTH_SHORT).show()
            }

            override fun onCancel(p0: Platform?, p1: Int) {
                findViewById<LottieAnimationView>(R.id.Widget_DialogShareQr_Lottie).visibility = View.GONE
                Toast.makeText(App.mApplication,"取消分享！", Toast.LENGTH_SHORT).show()
            }

            override fun onError(p0: Platform?, p1: Int, p2: Int, p3: Throwable?) {
                findViewById<LottieAnimationView>(R.id.Widget_DialogShareQr_Lottie).visibility = View.GONE
                Toast.makeText(App.mApplication,"分享失败！", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Kept as fields so the finally block can close the stream and reuse the file and name after
     * the try block.
     */
    private var fos: FileOutputStream? = null
    private var name: String? = null
    private var soundFile: File? = null

    private fun downLoad(){
        // Becomes true only after both compress and flush return without throwing, and it gates
        // the gallery step.
        var saved = false
        try {
            name = "qr.jpg"

            // Subdirectory of the app files directory, created on first save.
            val path = "${App.mApplication.filesDir.path}/audio"
            val fl = File(path)
            if (!fl.exists()) {
                fl.mkdirs()
            }

            // The file name is fixed, so each save overwrites the previous file.
            soundFile = File("$path/$name")
            fos = FileOutputStream(soundFile)

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos?.flush()
            saved = true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(App.mApplication,"保存失败！", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(App.mApplication,"保存失败！", Toast.LENGTH_SHORT).show()
        }finally {
            try {
                // Runs on success and failure alike; fos is null here if the FileOutputStream
                // constructor threw on the first call.
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (saved) {
                // add the saved file to the gallery
                val path = soundFile?.absolutePath
                try {
                    // Inserts the saved file into the shared image store; a FileNotFoundException
                    // is sent to Bugly and does not stop the scan broadcast or the success toast.
                    MediaStore.Images.Media.insertImage(context.contentResolver,path,name,null)
                } catch (e: FileNotFoundException) {
                    CrashReport.postCatchedException(e)
                }
                // The file Uri is broadcast as a media-scan request for the same path.
                val uri = Uri.fromFile(soundFile)
                val intent =  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = uri
                context.sendBroadcast(intent)
                Toast.makeText(App.mApplication,"保存成功！请进入相册查看", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.widget_dialog_share_qr
    }
}
