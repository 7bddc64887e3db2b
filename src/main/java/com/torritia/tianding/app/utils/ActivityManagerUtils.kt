/*
 * Holds the app-wide stack of live activities and the foreground activity, both filled by the
 * activity lifecycle callbacks, and uses them to send the user back to login or to close the app.
 * openLoginView reads the current activity and falls back to the top of the stack, so it relies on
 * those callbacks having run first.
 */
package com.torritia.tianding.app.utils

import android.app.Activity
import com.torritia.tianding.app.App
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.ActivityLogin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.KoinComponent
import java.util.Stack

/**
 * Activity栈管理工具类
 */
object ActivityManagerUtils: KoinComponent {

    private var mCurrentActivity: Activity? = null
    private val mActivityStack = Stack<Activity>()


    /**
     * 添加Activity到栈
     */
    fun addActivity(activity: Activity) {
        mActivityStack.add(activity)
    }
    /**
     * 从栈中清除activity
     */
    fun removeActivity(activity: Activity) {
        mActivityStack.remove(activity)
    }
    /**
     * 设置当前正在显示的activity
     */
    fun setCurrentActivity(currentActivity: Activity?) {
        mCurrentActivity = currentActivity
    }
    /**
     * 当前处于前台的activity
     */
    fun getCurrentActivity(): Activity? {
        return mCurrentActivity
    }

    /**
     * 获取栈顶的Activity
     */
    fun getTopActivity(): Activity? {
        // Stack extends Vector, so the last index is the top; an empty stack yields null rather
        // than throwing.
        return if (mActivityStack.size > 0)
            mActivityStack[mActivityStack.size - 1]
        else
            null
    }

    /**
     * 清除token并打开登录页，需要重新登陆
     */
    fun openLoginView() {
        val activity: Activity? = mCurrentActivity ?: getTopActivity()
        /**
         * 清除token
         */
        SharePreferencesUtils.getInstance(App.mApplication).remove("MMKV_Token")

        /**
         * 切换登陆状态
         */
        runBlocking(Dispatchers.Main) {
            (activity as BaseActivity).mAppViewModel.mIsLogin.value = null
            // Resetting the login state and starting the login screen both run on the main
            // dispatcher while the calling thread waits for them to finish; the flag is set to
            // null rather than false.
            activity.startActivity(ActivityLogin.newIndexIntent(activity))
        }

    }

    /**
     * 退出app，删除所有activity
     */
    fun exitApp() {
        // finish only asks each activity to close; entries leave the stack later through
        // onActivityDestroyed, not in this loop.
        mCurrentActivity = null
        for (activity in mActivityStack) {
            activity.finish()
        }
    }
}
