/*
 * A bottom sheet offering two payment choices, each guarded against repeat clicks within 800 ms
 * through a last-click time stored on the button. The quota option shows a toast when isQuota is
 * false and otherwise starts the QR scanning activity, then dismisses the sheet either way. The
 * WeChat option hands the popup itself to the listener and leaves it open.
 */
package com.torritia.tianding.view.widget.popup

import android.content.Context
import android.widget.Checkable
import android.widget.Toast
import com.coorchice.library.SuperTextView
import com.lxj.xpopup.core.BottomPopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.view.activity.ActivityScanningQR

class PopupTaskPayType(
    val mContext: Context,
    val isQuota: Boolean,
    val mListener: OnPopupTaskPayWxListener
) : BottomPopupView(mContext) {

    interface OnPopupTaskPayWxListener {
        fun onItemWxPay(mem: PopupTaskPayType)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.widget_popup_task_pay_type;
    }

    override fun onCreate() {
        super.onCreate()
        val quotaPay = findViewById<SuperTextView>(R.id.Widget_PopupTaskPayType_QuotaPay)
        quotaPay.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - quotaPay.getLastClickTime() > 800L || quotaPay is Checkable) {
                quotaPay.setLastClickTime(currentTimeMillis)
                if (!isQuota) {
                    Toast.makeText(App.mApplication, "你还未开通额度支付！", Toast.LENGTH_SHORT).show()
                } else {
                    mContext.startActivity(ActivityScanningQR.newIndexIntent(mContext))
                }
                // Runs after either branch, so the sheet closes whether or not quota payment was
                // available.
                dismiss()
            }
        }
        val wxPay = findViewById<SuperTextView>(R.id.Widget_PopupTaskPayType_WxPay)
        wxPay.setOnClickListener {
            // Same 800 ms throttle as the quota button, tracked separately on this view.
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - wxPay.getLastClickTime() > 800L || wxPay is Checkable) {
                wxPay.setLastClickTime(currentTimeMillis)
                // Passes the popup itself so the listener can dismiss it. This handler never
                // dismisses it.
                mListener.onItemWxPay(this)
            }
        }
    }
}
