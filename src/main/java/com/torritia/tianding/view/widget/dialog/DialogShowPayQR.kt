/*
 * A full-screen popup that loads the image at mPath with Glide, showing a placeholder while
 * loading and an error drawable on failure. It closes when its root layout is tapped, at most once
 * per 800 ms unless the root is Checkable.
 */
package com.torritia.tianding.view.widget.dialog

import android.content.Context
import android.widget.Checkable
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lxj.xpopup.impl.FullScreenPopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.app.utils.svgUtils.GlideApp

class DialogShowPayQR(val mContext: Context, private val mPath: String) : FullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.widget_dialog_show_pay_qr

    override fun onCreate() {
        super.onCreate()
        // Loading starts in onCreate, and mPath is a val, so the image source is fixed when the
        // popup is constructed.
        GlideApp.with(mContext).load(mPath).placeholder(R.drawable.address_log).error(R.drawable.ic_drawable_error).into(findViewById<ImageView>(R.id.Widget_DialogShowPayQR_Image))
        val rootLayout = findViewById<ConstraintLayout>(R.id.Widget_DialogShowPayQR_RootLayout)
        rootLayout.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            /** 防止重复点击：800ms 内只响应一次 */
            if (currentTimeMillis - rootLayout.getLastClickTime() > 800L || rootLayout is Checkable) {
                rootLayout.setLastClickTime(currentTimeMillis)
                dismiss()
            }
        }
    }

}
