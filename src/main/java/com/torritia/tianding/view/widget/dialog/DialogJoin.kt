/*
 * Popup that collects a name and a phone number and submits them through
 * ACreditPayViewModel.addAgent when the join button is pressed. The fields are checked in order,
 * name first, and the first empty one shows a toast and ends the click without calling the view
 * model.
 */
package com.torritia.tianding.view.widget.dialog

import android.content.Context
import android.widget.Toast

import com.coorchice.library.SuperTextView
import com.lxj.xpopup.core.CenterPopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.view.viewmodel.ACreditPayViewModel
import com.torritia.tianding.view.viewmodel.AppViewModel
import com.torritia.tianding.view.widget.EditShowView

import org.koin.core.KoinComponent

class DialogJoin(
    val mContext: Context,
    val mAppViewModel: AppViewModel,
    val mViewModel: ACreditPayViewModel
) : CenterPopupView(mContext), KoinComponent {
    override fun getImplLayoutId(): Int =R.layout.widget_popup_join

    override fun onCreate() {
        super.onCreate()
        findViewById<SuperTextView>(R.id.join).setOnClickListener {
            // 点击立即加入
            if (findViewById<EditShowView>(R.id.name).getEditString().isNullOrEmpty()){
                // Returning from the listener label ends only this click, so the popup stays open
                // for the user to fill in the field.
                Toast.makeText(App.mApplication, "请填写您的姓名", Toast.LENGTH_SHORT).apply { show() }.show()
                return@setOnClickListener
            }
            if (findViewById<EditShowView>(R.id.phone).getEditString().isNullOrEmpty()){
                Toast.makeText(App.mApplication, "请填写您的电话", Toast.LENGTH_SHORT).apply { show() }.show()
                return@setOnClickListener
            }
            // Both values are read again from their views here rather than reused from the checks
            // above.
            mViewModel.addAgent(
                findViewById<EditShowView>(R.id.name).getEditString(),
                findViewById<EditShowView>(R.id.phone).getEditString(),
            )
        }

    }
}
