/*
 * Base for the app's activities. onCreate sets the subclass layout, styles the status bar and
 * fetches AppViewModel before calling initView, so initView can already use mAppViewModel. Network
 * LiveData are wired to a shared loading dialog and to toasts, and detailLoading and detailError
 * let a subclass claim an event by returning true. Polling runs through a lazily created
 * LooperUtils that calls onLoopRun and is stopped in onDestroy.
 */
package com.torritia.tianding.base

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.logUtils.LogUtils
import com.torritia.tianding.app.utils.looperUtils.DEFAULT_PERIOD
import com.torritia.tianding.app.utils.looperUtils.LooperUtils
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.viewmodel.AppViewModel
import com.torritia.tianding.view.widget.dialog.DialogLoading
import me.yokeyword.fragmentation.SupportActivity

/**
 * @Title Name: BaseActivity
 */
abstract class BaseActivity : SupportActivity() {

    open lateinit var mAppViewModel: AppViewModel

    //加载对话框
    protected val mDialog: DialogLoading by lazy { DialogLoading.newInstance(0) }

    /** 循环任务 */
    private var mLooperUtils: LooperUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.Color_White)
            .statusBarDarkFont(true)
            .init()

        // Obtained from the App's provider rather than an activity-scoped one, and before initView
        // so subclasses can read it there.
        mAppViewModel = getAppViewModelProvider().get(AppViewModel::class.java)

        initView()
    }

    abstract fun getLayoutId(): Int
    abstract fun initView()

    override fun onDestroy() {
        // The dialog is dismissed with state loss allowed, so no commit fails after state has been
        // saved.
        hideLoading()
        super.onDestroy()
        mDialog.onDestroy()
        // Stopping removes pending looper messages, so onLoopRun is not called again after
        // destruction.
        stopLoopRunnable()
    }

    /**
     * 获取全局ViewModel
     * @return ViewModelProvider 所处于Application域
     */
    protected open fun getAppViewModelProvider(): ViewModelProvider {
        return (applicationContext as App).getAppViewModelProvider(this)
    }

    /**
     * 获取ViewModel
     * @return ViewModelProvider 所处于Activity域
     */
    protected open fun getActivityViewModelProvider(activity: AppCompatActivity): ViewModelProvider {
        return ViewModelProvider(
            activity,
            activity.defaultViewModelProviderFactory
        )
    }

    fun showLoading() {
        // All three flags are checked so a repeated call while the dialog is being added or
        // removed does not show it twice.
        if (!mDialog.isVisible && !mDialog.isAdded && !mDialog.isRemoving) {
            mDialog.show(supportFragmentManager, "Loading")
        }
    }

    fun hideLoading() {
        if (mDialog.isVisible || mDialog.isAdded || mDialog.isRemoving) {
            mDialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Return true to handle the load event yourself and skip the shared dialog.
     */
    protected open fun detailLoading(netLoad: NetLoad): Boolean {
        return false
    }

    /**
     * Return true to handle the error yourself and suppress the default toast.
     */
    protected open fun detailError(netError: NetError): Boolean {
        return false
    }

    protected open fun initLoading(liveData: MutableLiveData<NetLoad>) {
        liveData.observe(this, object : Observer<NetLoad> {
            override fun onChanged(load: NetLoad) {
                // For example, with detailLoading false and isShow true the dialog is shown, and
                // with isShow false it is hidden.
                if (!detailLoading(load)) {
                    if (load.isShow)
                        showLoading()
                    else
                        hideLoading()
                }
            }
        })
    }

    protected open fun initError(liveData: MutableLiveData<NetError>) {
        liveData.observe(this, object : Observer<NetError> {
            override fun onChanged(e: NetError) {
                if (!detailError(e)) {
                    // The application context is used for the toast rather than this activity.
                    Toast.makeText(
                        App.mApplication,
                        e.error.message.toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    //------------------------- looper ----------------------------
    protected fun getLooper() = if (mLooperUtils == null) {
        // Created on first use; stopLoopRunnable also goes through here, so stopping before any
        // start still creates a looper.
        mLooperUtils = LooperUtils()
        mLooperUtils!!
    } else mLooperUtils!!

    /**
     * 循环的任务实体类
     */
    private val loopRunnable = object : Runnable {
        override fun run() {
            LogUtils.iTag("Looper", "${javaClass.name}:onLoopRun")
            onLoopRun()
        }
    }

    /**
     * 轮询数据 首次延迟[period]执行 之后每[DEFAULT_PERIOD]执行一次
     * @param period Long 首次执行前的延迟时间
     */
    protected open fun startLoopRunnable(period: Long) {
        // period is the first delay: 0 runs at once, then every 10000 ms, and a negative value
        // counts as 0. Calling it again restarts, because start stops first.
        getLooper().start(period, DEFAULT_PERIOD, loopRunnable)
    }

    /**
     * 停止循环任务
     */
    protected open fun stopLoopRunnable() {
        getLooper().stop()
    }

    /**
     * Empty by default; runs on the main thread because LooperUtils defaults to the main looper.
     */
    protected open fun onLoopRun() {}

}
