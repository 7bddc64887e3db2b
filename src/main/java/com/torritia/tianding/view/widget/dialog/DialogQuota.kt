/*
 * Popup for adjusting a credit amount. The current value mPrice appears as the read-only hint of
 * the name field, and the user picks increase or decrease, enters an amount and a note, then
 * submits. All clicks go through onClick, registered with singleClick. The isAdd flag, set by the
 * two radio pairs, decides the sign written into the ResponseAddCredit passed in, which is changed
 * in place and handed to addCredit. dismiss clears the inputs so a reused popup starts empty.
 */
package com.torritia.tianding.view.widget.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.coorchice.library.SuperTextView
import com.lxj.xpopup.core.CenterPopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.model.bean.response.ResponseAddCredit
import com.torritia.tianding.view.viewmodel.AAboutDriverListViewModel
import com.torritia.tianding.view.widget.EditShowView

import org.koin.core.KoinComponent

class DialogQuota(
    val mContext: Context,
    val mPrice: String,
    val mViewModle: AAboutDriverListViewModel,
    val mData: ResponseAddCredit
) : CenterPopupView(mContext), KoinComponent , View.OnClickListener {
    /**
     * Starts as true, so submitting without touching the radios sends a positive amount.
     */
    var isAdd = true
    override fun getImplLayoutId(): Int { return R.layout.widget_dialog_driver }

    override fun onCreate() {
        super.onCreate()
        findViewById<EditShowView>(R.id.Widget_DialogBind_name).setMHintText(mPrice)
        findViewById<EditShowView>(R.id.Widget_DialogBind_name).setEditEnabled(false)
        findViewById<SuperTextView>(R.id.Widget_DialogBind_bind).singleClick(this)

        findViewById<ImageView>(R.id.addImage).singleClick(this)
        findViewById<TextView>(R.id.addText).singleClick(this)
        findViewById<ImageView>(R.id.delImage).singleClick(this)
        findViewById<TextView>(R.id.delText).singleClick(this)

    }

    override fun dismiss() {
        // The safe calls skip any view that findViewById does not return, and the fields are
        // cleared before super.dismiss runs.
        findViewById<EditShowView>(R.id.Widget_DialogQuota)?.clearEdit()
        findViewById<EditShowView>(R.id.Widget_DialogBind_content)?.clearEdit()
        findViewById<EditShowView>(R.id.Widget_DialogBind_name)?.run { setMHintText("") }
        super.dismiss()
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {

            R.id.addImage, R.id.addText -> {
                isAdd = true
                // Choosing increase empties the amount field, while choosing decrease pre-fills it
                // with mPrice.
                findViewById<EditShowView>(R.id.Widget_DialogQuota).setEditString("")
                // isAdd was just set to true, so addImage shows the selected icon and delImage
                // shows the unselected one.
                findViewById<ImageView>(R.id.addImage).setImageResource(
                    if (isAdd) {
                        R.drawable.ic_svg_radio_select
                    } else {
                        R.drawable.ic_svg_radio_select_no
                    }
                )
                findViewById<ImageView>(R.id.delImage).setImageResource(
                    if (isAdd) {
                        R.drawable.ic_svg_radio_select_no
                    } else {
                        R.drawable.ic_svg_radio_select
                    }
                )
            }

            R.id.delImage, R.id.delText -> {
                isAdd = false
                // Pre-filling makes the default decrease equal to the current value: with mPrice
                // "200", submitting unchanged sends "-200".
                findViewById<EditShowView>(R.id.Widget_DialogQuota).setEditString(mPrice)
                findViewById<ImageView>(R.id.addImage).setImageResource(
                    if (isAdd) {
                        R.drawable.ic_svg_radio_select
                    } else {
                        R.drawable.ic_svg_radio_select_no
                    }
                )
                findViewById<ImageView>(R.id.delImage).setImageResource(
                    if (isAdd) {
                        R.drawable.ic_svg_radio_select_no
                    } else {
                        R.drawable.ic_svg_radio_select
                    }
                )
            }

            R.id.Widget_DialogBind_bind -> {
                if (findViewById<EditShowView>(R.id.Widget_DialogQuota).getEditString()
                        .isNullOrEmpty()
                ) {
                    Toast.makeText(App.mApplication, "请输入要调整的额度", Toast.LENGTH_SHORT).apply { show() }.show()
                } else {
                    // The sign is applied to the entered text. An amount of "50" becomes price
                    // "-50" when decrease is selected and stays "50" when increase is selected.
                    mData.price = findViewById<EditShowView>(R.id.Widget_DialogQuota).getEditString()
                    if (!isAdd) {
                        mData.price = "-${mData.price}"
                    }
                    // The content is taken as entered, even when empty, because only the amount is
                    // checked.
                    mData.content = findViewById<EditShowView>(R.id.Widget_DialogBind_content).getEditString()
                    mViewModle.addCredit(mData)
                }
            }
        }
    }
}
