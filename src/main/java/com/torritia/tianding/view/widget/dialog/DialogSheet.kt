/*
 * A centered popup where the user enters three fees (parts, labor, other), watches their running
 * total and submits a quote to the SheetListener. Each field's EditShowView listener parses its
 * text into its own fee property, recomputes mTotalPrice from all three stored fees and rewrites
 * the total label. The quote button packs the three fees into BeanTaskPrice.Sheet entries and
 * passes them, with the total, to the listener. isAppraisal is read only in onCreate, so it must
 * be set before then to choose the labels.
 */
package com.torritia.tianding.view.widget.dialog

import android.content.Context
import android.widget.Checkable
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.ArithmeticUtils
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.model.bean.BeanTaskPrice
import com.torritia.tianding.view.widget.EditShowView

class DialogSheet(
    mContext: Context, private val mListener: SheetListener
) : CenterPopupView(mContext) {

    /** 配件费 */
    var mFittingPrice = 0.0

    /** 人工费 */
    var mArtificialPrice = 0.0

    /** 其它费用 */
    var mOtherPrice = 0.0

    /** 总金额 */
    var mTotalPrice = 0.0

    /** 是否为预估价 */
    var isAppraisal = true

    override fun getImplLayoutId(): Int = R.layout.widget_dialog_sheet

    override fun onCreate() {
        super.onCreate()
        /** 配件费 */
        findViewById<EditShowView>(R.id.Widget_DialogSheet_Fitting).setListener(object : EditShowView.EditShowViewListener {
            override fun onEditTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty, null or unparseable text counts as 0.0, so "abc" gives 0.0 while "12.5"
                // gives 12.5; the other two fields follow the same rule.
                mFittingPrice = if (s.isNullOrEmpty()) 0.0 else s.toString().toDoubleOrNull() ?: 0.0
                /** 总金额 */
                mTotalPrice = ArithmeticUtils.add(ArithmeticUtils.add(mFittingPrice, mArtificialPrice), mOtherPrice)
                findViewById<TextView>(R.id.Widget_DialogSheet_TotalPrice).text = String.format("总金额：¥ $mTotalPrice")
            }
        })
        /** 人工费 */
        findViewById<EditShowView>(R.id.Widget_DialogSheet_Artificial).setListener(object : EditShowView.EditShowViewListener {
            override fun onEditTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                mArtificialPrice = if (s.isNullOrEmpty()) 0.0 else s.toString().toDoubleOrNull() ?: 0.0
                /** 总金额 */
                mTotalPrice = ArithmeticUtils.add(ArithmeticUtils.add(mFittingPrice, mArtificialPrice), mOtherPrice)
                findViewById<TextView>(R.id.Widget_DialogSheet_TotalPrice).text = String.format("总金额：¥ $mTotalPrice")
            }
        })
        /** 其它费用 */
        findViewById<EditShowView>(R.id.Widget_DialogSheet_Other).setListener(object : EditShowView.EditShowViewListener {
            override fun onEditTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                mOtherPrice = if (s.isNullOrEmpty()) 0.0 else s.toString().toDoubleOrNull() ?: 0.0
                /** 总金额 */
                mTotalPrice = ArithmeticUtils.add(ArithmeticUtils.add(mFittingPrice, mArtificialPrice), mOtherPrice)
                findViewById<TextView>(R.id.Widget_DialogSheet_TotalPrice).text = String.format("总金额：¥ $mTotalPrice")
            }
        })
        val quoteView = findViewById<SuperTextView>(R.id.Widget_DialogSheet_Quote)
        quoteView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            /** 防止重复点击：800ms 内只响应一次 */
            if (currentTimeMillis - quoteView.getLastClickTime() > 800L || quoteView is Checkable) {
                quoteView.setLastClickTime(currentTimeMillis)
                val mList: MutableList<BeanTaskPrice.Sheet> = ArrayList()
                mList.add(BeanTaskPrice.Sheet("配件费", mFittingPrice.toString()))
                mList.add(BeanTaskPrice.Sheet("人工费", mArtificialPrice.toString()))
                mList.add(BeanTaskPrice.Sheet("其它费用", mOtherPrice.toString()))
                // Each Sheet carries its fee as Double.toString text, so 30 becomes "30.0"; the
                // popup is not dismissed here, and the listener receives it so it can close it.
                mListener.sheetQuote(this, mList, mTotalPrice)
            }
        }
        /** 是否显示预估价 */
        findViewById<TextView>(R.id.Widget_DialogSheet_Tips)?.text = if (isAppraisal) "预估价" else "实际消费"
        /** 报价/确定按钮文字 */
        findViewById<SuperTextView>(R.id.Widget_DialogSheet_Quote)?.text = if (isAppraisal) "报价" else "确定"
    }

    /**
     * Each field is cleared before showing so a reopened sheet starts blank; the ?. calls tolerate
     * the views not being found, and the fee properties are changed only by the field listeners.
     */
    override fun show(): BasePopupView {
        findViewById<EditShowView>(R.id.Widget_DialogSheet_Fitting)?.clearEdit()
        findViewById<EditShowView>(R.id.Widget_DialogSheet_Artificial)?.clearEdit()
        findViewById<EditShowView>(R.id.Widget_DialogSheet_Other)?.clearEdit()
        return super.show()
    }

    interface SheetListener {
        fun sheetQuote(dialog: DialogSheet, priceList: MutableList<BeanTaskPrice.Sheet>, totalPrice: Double)
    }

}
