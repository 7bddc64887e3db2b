/*
 * Full-screen, centered loading dialog built on BaseDialog. newInstance attaches its arguments,
 * and show first removes any earlier attachment of this same instance before showing it again.
 */
package com.torritia.tianding.view.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.FragmentManager

import com.torritia.tianding.R

class DialogLoading : BaseDialog() {

    companion object {
        fun newInstance(index: Int): DialogLoading {
            val dialog = DialogLoading()
            val bundle = Bundle()
            // The index goes into the fragment arguments under the key "Index", so it is
            // re-created along with the fragment.
            bundle.putInt("Index", index)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onPrepare() {}
    override fun getLayoutId(): Int {
        return R.layout.widget_dialog_loading
    }

    override fun setTheme(): Int {
        return R.style.CustomDialogTheme
    }

    override fun initWindow(window: Window?) {
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT

        // Touches outside the dialog do not cancel it. window!! and dialog!! throw if this runs
        // before the dialog exists.
        dialog!!.setCanceledOnTouchOutside(false)

    }

    override fun initDialog(dialog: Dialog?): Dialog? {
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Exceptions from the removal or the show are printed instead of thrown, so a failed show
        // leaves the dialog hidden rather than crashing the caller.
        try {
            val ft = manager.beginTransaction()
            ft.remove(this)
            ft.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
