/*
 * Shows one image full screen in a zoomable PhotoView, loaded through GlideApp from a URL carried
 * in the launching intent, and closes when the photo is tapped. Callers build that intent with
 * newIndexIntent, which stores the URL under the "imageUrl" extra that initView reads back.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.github.chrisbanes.photoview.PhotoView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.base.BaseActivity

class ActivityPhotoView : BaseActivity() {
    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context,imageUrl:String): Intent {
            val intent = Intent(context, ActivityPhotoView::class.java)
            // This key must match the getStringExtra call in initView, or the image load gets a
            // null model.
            intent.putExtra("imageUrl",imageUrl)
            return intent
        }
    }


    override fun getLayoutId() = R.layout.activity_photo_view

    override fun initView() {
        if (Build.VERSION.SDK_INT>=21){
            val decorView = window.decorView
            // Lets the content draw under the status bar while keeping stable insets, and the
            // transparent colour below makes the photo show through it.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }
        GlideApp.with(this)
            .load(intent.getStringExtra("imageUrl"))
            .placeholder(R.drawable.cl)      // 图片加载出来前的显示的图片
            .error(R.drawable.address_log)            // 图片加载失败后显示的图片
            .into(findViewById<PhotoView>(R.id.photoView))
        // PhotoView only reports taps that land on the image itself, and each such tap leaves the
        // screen the same way the back key does.
        findViewById<PhotoView>(R.id.photoView).setOnPhotoTapListener(object : OnPhotoTapListener {
            override fun onPhotoTap(view: ImageView?, x: Float, y: Float) {
                onBackPressed()
            }

        })
    }
}
