/*
 * Shows a centered popup with the bound user's name and passes bind-button taps to a
 * caller-supplied listener. getImplLayoutId supplies the content layout. onCreate fills the name
 * field and wires a debounced click on the bind button.
 */
package com.torritia.tianding.view.widget

import android.content.Context
import android.widget.Checkable

import com.coorchice.library.SuperTextView
import com.lxj.xpopup.core.CenterPopupView
import com.torritia.tianding.R
import com.torritia.tianding.model.bean.BeanBindInfo
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime

open class PopupDricer(mContext: Context, val mBindData: BeanBindInfo, private val mListener: BindListener) : CenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.widget_dialog_driver
    }

    override fun onCreate() {
        super.onCreate()
        if(mBindData != null){
            findViewById<EditShowView>(R.id.Widget_DialogBind_name).mTipsText = mBindData.userName
        }

        val view = findViewById<SuperTextView>(R.id.Widget_DialogBind_bind)
        view.setOnClickListener {
            val currentTime: Long = System.currentTimeMillis()
            val lastClickTime: Long = getLastClickTime(view)
            // Taps within 800 ms of the last accepted one are dropped unless the view is
            // Checkable. The time is recorded only on acceptance: with taps at 1000, 1500 and 2000
            // ms, the first and third go through.
            if (currentTime - lastClickTime > 800 || view is Checkable) {
                setLastClickTime(view, currentTime)
                // The popup passes itself so the listener can act on it, such as dismissing it.
                mListener.LogisticsBind(this)
            }
        }
    }

    interface BindListener{
        fun LogisticsBind(dialog: PopupDricer)
    }
}
