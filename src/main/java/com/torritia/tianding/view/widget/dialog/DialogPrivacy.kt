/*
 * Privacy consent popup. onCreate turns the privacy string resource into text whose policy label
 * is colored and clickable, then wires two click-guarded buttons. Tapping the label opens
 * ActivityWeb on the policy page. Declining dismisses the popup and exits the app, while accepting
 * saves a true flag under "MMKV_PRIVACY" through SharePreferencesUtils and then dismisses.
 */
package com.torritia.tianding.view.widget.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.ActivityManagerUtils
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.view.activity.ActivityWeb

import org.koin.core.KoinComponent

class DialogPrivacy(val mContext: Context) : CenterPopupView(mContext), KoinComponent {
    override fun getImplLayoutId(): Int =R.layout.widget_dialog_privacy

    override fun onCreate() {
        super.onCreate()
        // SpanUtils receives the full privacy text, last(...) picks the label to style and
        // textColor sets its color, and then applySpan attaches the click handler below.
        val utils = SpanUtils(mContext, mContext.resources.getString(R.string.Privacy))
            .last("《隐私政策协议》")
            .textColor(R.color._FF_1981FF)
        utils.applySpan(utils, object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Clearing the underline after super keeps the link color but removes the default
                // underline.
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                mContext.startActivity(
                    ActivityWeb.newIndexIntent(
                        mContext,
                        "http://www.app.example/appdownload/super_quan2.html"
                    )
                )
            }

        })
        findViewById<TextView>(R.id.Widget_DialogPrivacy_Content).run {
            // A TextView needs LinkMovementMethod before a ClickableSpan can receive taps. The
            // transparent highlight hides the colored background that appears while the span is
            // pressed.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
            text = utils
        }

        // 800ms 内的重复点击不响应
        val cancel = findViewById<TextView>(R.id.Widget_DialogPrivacy_Cancel)
        cancel.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - cancel.getLastClickTime() > 800L || cancel is Checkable) {
                cancel.setLastClickTime(currentTimeMillis)
                dismiss()
                // Declining closes the whole app, so on this path the consent flag written by the
                // enter button is never saved.
                ActivityManagerUtils.exitApp()
            }
        }

        val enter = findViewById<TextView>(R.id.Widget_DialogPrivacy_Enter)
        enter.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - enter.getLastClickTime() > 800L || enter is Checkable) {
                enter.setLastClickTime(currentTimeMillis)
                SharePreferencesUtils
                    .getInstance(App.mApplication)
                    .saveData("MMKV_PRIVACY", true)
                dismiss()
            }
        }
    }
}
