/*
 * Confirmation popup for settling one inventory record's charges: onCreate puts the record's name
 * into the message and wires two click-guarded buttons. Confirm passes the BeanEditArrearsStatus
 * given at construction to the view model's settlement call and leaves the popup open, while only
 * cancel dismisses it. Both buttons use the same guard, comparing the current time with the time
 * stored for that button.
 */
package com.torritia.tianding.view.widget.dialog

import android.content.Context
import android.widget.Checkable
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.lxj.xpopup.core.CenterPopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.view.activity.business.inventory.AInventoryViewModel
import com.torritia.tianding.view.activity.business.inventory.bean.BeanEditArrearsStatus
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

import org.koin.core.KoinComponent

class DialogInventoryPay(
    val mContext: Context,
    val mViewModel: AInventoryViewModel,
    val data: BeanEditArrearsStatus,
    val info: BeanInventoryInfo
) : CenterPopupView(mContext), KoinComponent {
    override fun getImplLayoutId(): Int = R.layout.widget_dialog_inventory_pay
    override fun onCreate() {
        super.onCreate()
        // The message asks the user to confirm settling this order's purchase and sales charges,
        // with info.name on the following line.
        findViewById<TextView>(R.id.Widget_DialogTips_Content).text = "请确认结清此单进销费用\n名称:${info.name}"

        // 800ms 内的重复点击不响应
        val enter = findViewById<SuperTextView>(R.id.Widget_DialogTips_Enter)
        enter.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click 900 ms after the last accepted one passes and one at 500 ms is dropped; a
            // view that is Checkable skips the time check entirely.
            if (currentTimeMillis - enter.getLastClickTime() > 800L || enter is Checkable) {
                enter.setLastClickTime(currentTimeMillis)
                // 确定
                mViewModel.editPartsRecordExtendOrderByArrearsByOk(data)
            }
        }

        val cancel = findViewById<SuperTextView>(R.id.Widget_DialogTips_Cancel)
        cancel.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - cancel.getLastClickTime() > 800L || cancel is Checkable) {
                cancel.setLastClickTime(currentTimeMillis)
                dismiss()
            }
        }
    }
}
