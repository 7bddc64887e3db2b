/*
 * Centered popup that shows a fixed three-step guide for binding a driver and closes when its
 * confirm view is tapped. The layout and view ids are fixed, and onCreate fills in the text and
 * wires the single click handler.
 */
package com.torritia.tianding.view.widget.dialog

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime

import org.koin.core.KoinComponent

class DialogBindingDriverReminder(val mContext: Context) : CenterPopupView(mContext),
    KoinComponent {

    override fun getImplLayoutId(): Int {
        return R.layout.widget_dialog_logistics_binding_driver_reminder
    }

    override fun onCreate() {
        super.onCreate()

        val content = findViewById<TextView>(R.id.Widget_DialogPrivacy_Content)
        // trimIndent removes the common leading indent and the blank first and last lines, so each
        // step starts at the left edge.
        content.setText("""
            驾驶员绑定步骤:
            1驾驶员在应用市场下载APP并正常注册
            2物流企业进入物流辅助功能,出示驾驶员绑定码
            3驾驶员使用APP扫绑定码完成绑定
        """.trimIndent())

        val enter = findViewById<TextView>(R.id.Widget_DialogPrivacy_Enter)
        enter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val currentTimeMillis: Long = System.currentTimeMillis()
                // A tap counts only if more than 800 ms have passed since the last tap recorded on
                // this view: taps at 1000 and 1500 ms dismiss once, since 500 is not over 800. A
                // Checkable view always passes.
                if ((currentTimeMillis - enter.getLastClickTime()) > 800 || enter is Checkable) {
                    enter.setLastClickTime(currentTimeMillis)
                    dismiss()
                }
            }

        })

    }


}
