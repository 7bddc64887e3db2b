/*
 * Driver home screen: it reads the login state once at setup, then wires the toolbar's back action
 * and four buttons that open other screens. Three buttons go through jumpActivity, and the repair
 * button repeats the same check inline. Each check reads the shared view model at tap time, so a
 * user who logs in later can use the buttons without reopening this screen.
 */
package com.torritia.tianding.view.activity.business.driver

import android.content.Context
import android.content.Intent
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.ActivityCreateTask
import com.torritia.tianding.view.activity.ActivityDispatch
import com.torritia.tianding.view.activity.ActivityLogin
import com.torritia.tianding.view.activity.business.repair.ActivityRepairCreateOrderList
import com.torritia.tianding.view.activity.business.repair.ActivityRepairOverdraftList
import com.torritia.tianding.view.widget.ToolbarView

class ActivityDriverMain : BaseActivity() {

    /**
     * Holds the logged-in user's id, or 0 when there is no login value or its login data is null.
     */
    private var mUserId: Long = 0

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityDriverMain::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_driver_main

    override fun initView() {
        val bean = mAppViewModel.mIsLogin.value
        // Both null checks are needed before the !! so a missing login never throws here.
        mUserId = if (bean != null && bean.mLoginData != null) bean.mLoginData!!.userId else 0

        findViewById<ToolbarView>(R.id.Activity_driver_Toolbar).setLeftClick {
            finish()
        }

        findViewById<SuperTextView>(R.id.Activity_Driver_Reconciliation).singleClick {
            jumpActivity(ActivityDispatch.newIndexIntent(this))
        }

        findViewById<SuperTextView>(R.id.Activity_Driver_CreateOrder).singleClick {
            jumpActivity(ActivityRepairCreateOrderList.newIndexIntent(this, false))
        }

        findViewById<SuperTextView>(R.id.Activity_Driver_Create).singleClick {
            jumpActivity(ActivityRepairOverdraftList.newIndexIntent(this))
        }

        // Opens the screen with startActivity directly but applies the same login check as
        // jumpActivity.
        findViewById<SuperTextView>(R.id.ButtonRepair).singleClick {
            if (mAppViewModel.mIsLogin.value == null) {
                // 未登录，跳转登录页面
                startActivity(ActivityLogin.newIndexIntent(this))
                return@singleClick
            }

            startActivity(ActivityCreateTask.newIndexIntent(this))
        }
    }

    // 路由器
    fun jumpActivity(intent: Intent) {
        // A null login value means not logged in, so the requested intent is dropped and the login
        // screen opens instead.
        if (mAppViewModel.mIsLogin.value == null) {
            // 未登录，跳转登录页面
            startActivity(ActivityLogin.newIndexIntent(this))
            return
        }

        startActivity(intent)
    }
}
