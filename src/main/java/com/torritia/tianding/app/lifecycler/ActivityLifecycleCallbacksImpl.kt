/*
 * Keeps the shared activity stack in ActivityManagerUtils in step with the Android lifecycle. Each
 * created activity is pushed and gets fragment lifecycle callbacks, each resumed one becomes the
 * current activity, and each destroyed one is removed. Being a singleton object, this one instance
 * has to be registered with the Application for the stack to fill; the other lifecycle hooks do
 * nothing.
 */
package com.torritia.tianding.app.lifecycler

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.torritia.tianding.app.utils.ActivityManagerUtils
import java.lang.reflect.Field

/**
 * Activity生命周期回调，维护Activity栈并注册Fragment生命周期回调
 */
object ActivityLifecycleCallbacksImpl : Application.ActivityLifecycleCallbacks {
    private var hasField = true
    private var field: Field? = null
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Adding at creation keeps the stack in creation order, so its last element is the most
        // recently created activity that has not yet been destroyed.
        ActivityManagerUtils.addActivity(activity)
        registerFragmentCallbacks(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Nothing here clears the current activity on pause or destroy; it changes only when
        // another activity resumes or exitApp runs.
        ActivityManagerUtils.setCurrentActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityManagerUtils.removeActivity(activity)
    }

    /**
     * 修复android 输入法导致的内存泄漏
     */
    private fun fixInputMethodManagerLeak(destContext: Context?) {
        if (!hasField) {
            return
        }
        val imm = destContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val ss = arrayOf("mLastSrvView")
        for (i in ss.indices) {
            val s = ss[i]
            try {
                if (field == null) {
                    field = imm.javaClass.getDeclaredField(s)
                }
                if (field == null) {
                    hasField = false
                }
                field?.run {
                    isAccessible = true
                    set(imm, null)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }

    //注册自定义的Fragment 生命周期回调
    private fun registerFragmentCallbacks(activity: Activity) {
        // Only FragmentActivity subclasses have a support fragment manager. Passing true also
        // reports events from nested child fragments, and each activity gets its own
        // FragmentLifecycleCallbacksImpl instance.
        if (activity is FragmentActivity) {
            activity.supportFragmentManager
                .registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacksImpl(), true)
        }
    }

}
