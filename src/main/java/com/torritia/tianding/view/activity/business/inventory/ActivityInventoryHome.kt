/*
 * Builds the inventory home screen: a toolbar back action plus text buttons that each start
 * another screen through that screen's newIndexIntent factory, passing a numeric argument where
 * one screen serves several buttons. Every button goes through singleClick, which checks the
 * stored last click time before running the handler, so a quick burst of taps starts the target
 * screen only once.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.widget.ToolbarView

// Ignores repeated clicks within [time] ms, except on checkable views
private inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
    // Setting this listener replaces any click listener the view already had.
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // The comparison is strict: with time 800 and a last click at 1000, a tap at 1800 is
        // dropped and one at 1801 runs, while a Checkable view passes regardless of timing.
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            // Only accepted clicks update the stored time, so dropped taps do not extend the
            // waiting period.
            setLastClickTime(currentTimeMillis)
            block(this)
        }
    }
}

class ActivityInventoryHome : BaseActivity() {

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            // The intent is explicit and carries no extras, since initView reads nothing from it.
            return Intent(context, ActivityInventoryHome::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_inventory_home

    override fun initView() {

        //返回
        findViewById<ToolbarView>(R.id.Activity_repair_Toolbar).setLeftClick { finish() }

        findViewById<SuperTextView>(R.id.Activity_inventory_in).singleClick {
            startActivity(ActivityIn.newIndexIntent(this))
        }

        findViewById<SuperTextView>(R.id.Activity_inventory_out).singleClick {
            startActivity(ActivityOutFast.newIndexIntent(this))
        }

        // The supplier and clientele buttons open the same list screen and differ only in the
        // second argument, 1 or 2.
        findViewById<SuperTextView>(R.id.inventorySupplier).singleClick {
            startActivity(ActivitySupplierClienteleList.newIndexIntent(this,1))
        }
        findViewById<SuperTextView>(R.id.inventoryClientele).singleClick {
            startActivity(ActivitySupplierClienteleList.newIndexIntent(this,2))
        }
        // Both query buttons share ActivityListInquire with a last argument of 0; the first
        // argument is 1 here and 3 below.
        findViewById<SuperTextView>(R.id.inquire1).singleClick {
            startActivity(ActivityListInquire.newIndexIntent(this,1,0))
        }
        findViewById<SuperTextView>(R.id.inquire2).singleClick {
            startActivity(ActivityListInquire.newIndexIntent(this,3,0))
        }
        // These four buttons share ActivityPayAndReceive and are told apart only by the codes 1 to
        // 4.
        findViewById<SuperTextView>(R.id.inventory_pay).singleClick {
            startActivity(ActivityPayAndReceive.newIndexIntent(this,1))
        }
        findViewById<SuperTextView>(R.id.inventory_receive).singleClick {
            startActivity(ActivityPayAndReceive.newIndexIntent(this,2))
        }
        findViewById<SuperTextView>(R.id.logistics_pay).singleClick {
            startActivity(ActivityPayAndReceive.newIndexIntent(this,3))
        }
        findViewById<SuperTextView>(R.id.logistics_receive).singleClick {
            startActivity(ActivityPayAndReceive.newIndexIntent(this,4))
        }
        findViewById<SuperTextView>(R.id.countForCat).singleClick {
            startActivity(ActivityInventoryCountForCar.newIndexIntent(this,1))
        }
        // Count-in and count-out reuse ActivityInverntoryCount, passing 1 and 2 respectively.
        findViewById<SuperTextView>(R.id.inventoryCountIn).singleClick {
            startActivity(ActivityInverntoryCount.newIndexIntent(this,1))
        }
        findViewById<SuperTextView>(R.id.inventoryCountOut).singleClick {
            startActivity(ActivityInverntoryCount.newIndexIntent(this,2))
        }
        findViewById<SuperTextView>(R.id.useUpCount).singleClick {
            startActivity(ActivityUseUpCount.newIndexIntent(this))
        }
        // Supplier and clientele reconciliation share one screen, selected by the argument 1 or 2.
        findViewById<SuperTextView>(R.id.supplierReconciliation).singleClick {
            startActivity(ActivityReconciliation.newIndexIntent(this,1))
        }
        findViewById<SuperTextView>(R.id.clienteleReconciliation).singleClick {
            startActivity(ActivityReconciliation.newIndexIntent(this,2))
        }

    }
}
