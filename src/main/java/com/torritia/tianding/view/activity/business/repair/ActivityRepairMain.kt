/*
 * Builds a menu screen whose buttons each open another activity, after reading the logged-in
 * user's id from the shared app view model. Every button is wired through the private click
 * extension, so a tap within 800 ms of the same view's last accepted click is dropped. The
 * order-creation button also checks the login's attestation type before it navigates.
 */
package com.torritia.tianding.view.activity.business.repair

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.ActivityInventoryListForRepairOrLogistics
import com.torritia.tianding.view.activity.business.ActivityReconciliation
import com.torritia.tianding.view.activity.business.inventory.ActivityInventoryHome
import com.torritia.tianding.view.activity.maintenanceRecord.ActivityMaintenanceRecord
import com.torritia.tianding.view.widget.ToolbarView

class ActivityRepairMain : BaseActivity() {

    companion object {

        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            // The intent carries no extras, so callers need only a Context.
            return Intent(context, ActivityRepairMain::class.java)
        }
    }

    /**
     * Holds the logged-in user's id, or 0 when the login state, its login data or the id is null.
     */
    private var mUserId = 0L

    override fun getLayoutId(): Int = R.layout.activity_repair_main

    override fun initView() {
        // Reads the current value once, so later changes to mIsLogin are not picked up by this
        // screen.
        var data = mAppViewModel.mIsLogin.value
        mUserId = data?.mLoginData?.userId ?: 0L

        findViewById<ToolbarView>(R.id.Activity_repair_Toolbar).setLeftClick {
            //点击左键事件监听// 左键事件
            finish()
        }

       findViewById<SuperTextView>(R.id.Activity_Repair_CreateOrder).click {
          // A null anywhere in this safe-call chain compares unequal to 3, so a missing login or
          // attestation also shows the toast instead of opening the screen.
          if (mAppViewModel.mIsLogin.value?.mAttestData?.mType!=3){
              // Uses the application context, so the toast does not hold a reference to this
              // activity.
              val toast = Toast.makeText(App.mApplication, "只有修理厂才能开单",
                  Toast.LENGTH_SHORT)
              toast!!.show()
          }else{
              startActivity(ActivityRepairCreate.newIndexIntent(this@ActivityRepairMain))
          }
        }

        // 维修记录
        findViewById<SuperTextView>(R.id.recordList).click {
            startActivity(ActivityRepairCreateOrderList.newIndexIntent(this@ActivityRepairMain,true))
        }

        findViewById<SuperTextView>(R.id.Activity_Repair_Create).click {
            startActivity(ActivityRepairOverdraftList.newIndexIntent(this@ActivityRepairMain))

        }

        findViewById<SuperTextView>(R.id.Activity_Mine_Repair_inventory).click {
            startActivity(ActivityInventoryListForRepairOrLogistics.newIndexIntent(this@ActivityRepairMain))
        }

        findViewById<SuperTextView>(R.id.Activity_Repair_Reconciliation).click {
            startActivity(ActivityReconciliation.newIndexIntent(this@ActivityRepairMain,2))
        }

        // inventory_home
        findViewById<SuperTextView>(R.id.inventory_home).click {
            startActivity(ActivityInventoryHome.newIndexIntent(this@ActivityRepairMain))
        }

        // maintain
        findViewById<SuperTextView>(R.id.maintain).click {
            startActivity(ActivityMaintenanceRecord.newIndexIntent(this@ActivityRepairMain))
        }

        // add Company
        findViewById<SuperTextView>(R.id.addCompany).click {
            startActivity(ActivityEditCompany.newIndexIntent(this@ActivityRepairMain))
        }
    }

    /**
   * 防重复点击：800 毫秒内只响应一次（Checkable 控件除外）
   */
  private fun <T : View> T.click(click: T.() -> Unit) {
    setOnClickListener {
      val currentTimeMillis = System.currentTimeMillis()
      // Checkable views skip the time check and fire on every tap. For others, with a last click
      // at 1000 ms, a tap at 1700 gives 700, which is ignored; a tap at 1900 gives 900, which
      // runs.
      if (currentTimeMillis - this.getLastClickTime() > 800 || this is Checkable) {
        // Only accepted taps store their time, so ignored taps do not extend the 800 ms window.
        this.setLastClickTime(currentTimeMillis)
        // Runs the handler with the clicked view as its receiver.
        click()
      }
    }
  }

}
