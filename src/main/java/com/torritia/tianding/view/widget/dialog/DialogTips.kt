/*
 * A centered confirm/cancel dialog that is configured through chained setters before it is shown.
 * Each setter only stores a value and returns the same instance. onPrepare then copies the title,
 * content, content visibility and confirm label onto the views. It also wires both buttons to
 * report the choice through TipsDialogListener and then dismiss. initDialog and initWindow set the
 * back-key behavior and the window's size, dim and animation.
 */
package com.torritia.tianding.view.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.torritia.tianding.R

import me.jessyan.autosize.utils.AutoSizeUtils

class DialogTips : BaseDialog() {

    private var mTitle: String? = null

    private var mContent: String? = null

    private var mEnterContent: String? = null

    /** 是否显示提示内容，默认：true */
    private var isShowContent = true

    private var mListener: TipsDialogListener? = null

    override fun initDialog(dialog: Dialog?): Dialog? {
        dialog?.setOnKeyListener { di, i, event ->
            if (i == KeyEvent.KEYCODE_BACK) {
                // Only the key-up of Back dismisses and consumes the event; the key-down and every
                // other key return false and go to default handling.
                if (event.action == KeyEvent.ACTION_UP) {
                    dismiss()
                    return@setOnKeyListener true
                }
            }
            false
        }
        return dialog
    }

    override fun setTheme(): Int = R.style.CustomDialogTheme

    override fun getLayoutId(): Int = R.layout.widget_dialog_tips

    override fun initWindow(mWindow: Window?) {
        val lp: WindowManager.LayoutParams = mWindow!!.attributes
        lp.dimAmount = 0.3f
        lp.gravity = Gravity.CENTER
        // The size comes from AutoSizeUtils.mm2px, so 600 by 350 are in that library's mm units
        // converted to pixels, not raw pixels.
        lp.width = AutoSizeUtils.mm2px(mActivity, 600f)
        lp.height = AutoSizeUtils.mm2px(mActivity, 350f)
        mWindow.setWindowAnimations(R.style.dialog_animation)
        // Tapping outside, like Back, closes the dialog without calling the listener, so
        // onViewClick fires only from the two buttons.
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onPrepare() {
        mView?.apply {
            /** 标题 */
            findViewById<TextView>(R.id.Widget_DialogTips_Title).text = mTitle
            /** 内容 */
            findViewById<TextView>(R.id.Widget_DialogTips_Content).text = mContent
            /** 确认按钮文字 */
            findViewById<SuperTextView>(R.id.Widget_DialogTips_Enter).text = if (mEnterContent.isNullOrEmpty()) "确定" else mEnterContent
            /** 设置是否显示提示内容 */
            findViewById<TextView>(R.id.Widget_DialogTips_Content).visibility = if (isShowContent) View.VISIBLE else View.GONE
            /** 取消按钮 */
            findViewById<SuperTextView>(R.id.Widget_DialogTips_Cancel).setOnClickListener {
                // Cancel reports false and Enter reports true; if no listener is set, both buttons
                // only dismiss.
                mListener?.onViewClick(false)
                dismiss()
            }
            /** 确认按钮 */
            findViewById<SuperTextView>(R.id.Widget_DialogTips_Enter).setOnClickListener {
                mListener?.onViewClick(true)
                dismiss()
            }
        }
    }

    /**
     * The setters take effect only if called before onPrepare runs, because only onPrepare copies
     * these fields onto the views.
     */
    fun setTitle(title: String): DialogTips {
        mTitle = title
        return this
    }

    fun setContent(content: String): DialogTips {
        mContent = content
        return this
    }

    fun setIsShowContent(isShow: Boolean): DialogTips {
        isShowContent = isShow
        return this
    }

    fun setEnterContent(text: String): DialogTips {
        mEnterContent = text
        return this
    }

    fun addListener(listener: TipsDialogListener): DialogTips {
        mListener = listener
        return this
    }

    interface TipsDialogListener {
        /**
         * 确定/取消按钮被点击
         *
         * @param isSure 确定/取消按钮
         */
        fun onViewClick(isSure: Boolean)
    }

    companion object {
        fun newInstance(index: Int): DialogTips {
            val tips = DialogTips()
            val bundle = Bundle()
            // The index is stored in the arguments under the key Index; nothing in this class
            // reads it back.
            bundle.putInt("Index", index)
            tips.arguments = bundle
            return tips
        }
    }

}
