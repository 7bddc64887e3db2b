/*
 * Hosts four tab fragments (home, mall, event handling, mine) in one container, shows one at a
 * time and recolors the bottom tab bar to match. initView wires the clicks, subscribes to the view
 * model, requests the home data and shows a privacy popup while a stored flag is false. A tab
 * change can come from a click, from the view model's tab LiveData or from a "Click" extra in
 * onNewIntent, and all three go through onClick to swiftFragment. The login LiveData decides
 * whether the event-handling tab is visible and whether ServiceTaskOrder is started or stopped.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.ActivityManagerUtils
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.base.BaseFragment
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.model.bean.result.ResultActivityMainData
import com.torritia.tianding.net.NetError
import com.torritia.tianding.service.ServiceTaskOrder
import com.torritia.tianding.view.fragment.FragmentEventHanding
import com.torritia.tianding.view.fragment.FragmentMall
import com.torritia.tianding.view.fragment.FragmentMine
import com.torritia.tianding.view.fragment.NewFragmentHome
import com.torritia.tianding.view.viewmodel.AMainViewModel
import com.torritia.tianding.view.widget.dialog.DialogPrivacy

import kotlinx.android.synthetic.main.activity_main.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityMain : BaseActivity(), View.OnClickListener {

    private val mGosn by inject<Gson>()
    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always
     * count as outside the two-second window.
     */
    private var mExitTime: Long = 0
    private var mFragmentHome: NewFragmentHome? = null
    private var mFragmentMall: FragmentMall? = null
    private var mFragmentEventHanding: FragmentEventHanding? = null
    private var mFragmentMine: FragmentMine? = null
    /**
     * Order is home, mall, event handling, mine, matching the tab indexes 0 to 3 used by the tab
     * LiveData and onNewIntent.
     */
    private var mFragments: Array<BaseFragment>? = null
    /**
     * The fragment currently visible; swiftFragment hides it and compares against it to skip
     * re-selecting the same tab.
     */
    private var mShowFragment: BaseFragment? = null
    private lateinit var mViewModel: AMainViewModel
    /**
     * Built lazily, only on first show; neither back press nor an outside tap closes it.
     */
    private val mDialogPrivacy: BasePopupView by lazy {
        XPopup.Builder(this@ActivityMain)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(DialogPrivacy(this@ActivityMain))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        // Must be assigned before initViewModel and loadIndexHomeData, which read the lateinit
        // field.
        mViewModel = getViewModel()
        initFragment()
        Activity_Main_Tab_Home.singleClick(this)
        Activity_Main_Tab_Mall.singleClick(this)
        Activity_Main_Tab_EventHandling.singleClick(this)
        Activity_Main_Tab_Mine.singleClick(this)
        Activity_Main_Refresh.singleClick(this)
        initViewModel()
        mViewModel.loadIndexHomeData()
        // The flag defaults to false, so when no value is stored the privacy popup is shown.
        val boolean = SharePreferencesUtils.getInstance(App.mApplication).getBoolean("MMKV_PRIVACY", false)
        if (!boolean)
            mDialogPrivacy.show()
    }

    private fun initViewModel() {
        initLoading(mViewModel.apiLoading)
        mViewModel.mChangeTabLiveData.observe(this, Observer<Int> { integer ->
            when (integer) {
                0 -> onClick(Activity_Main_Tab_Home)
                1 -> onClick(Activity_Main_Tab_Mall)
                2 -> onClick(Activity_Main_Tab_EventHandling)
                3 -> onClick(Activity_Main_Tab_Mine)
            }
        })
        mViewModel.mRequestLiveData.observe(this, Observer<ResultActivityMainData?> { data ->
            data?.let {
                Activity_Main_Refresh.visibility = View.GONE
                SharePreferencesUtils.getInstance(App.mApplication).saveData("MMKV_MAIN_DATA", mGosn.toJson(it))
            }
        })
        mViewModel.apiException.observe(this, Observer<NetError> {
            // On a failed request the error message is toasted and the refresh button appears,
            // whose click calls loadIndexHomeData again.
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).show()
            Activity_Main_Refresh.visibility = View.VISIBLE
        })
        mAppViewModel.mIsLogin.observe(this, Observer<BeanUserAbout?> {
            val intent = Intent(this@ActivityMain, ServiceTaskOrder::class.java)
            // Only attest type 3 together with status 1 shows the tab and starts the service; a
            // null user or any other values stop the service and hide the tab.
            if (it?.mAttestData?.mType == 3 && it?.mAttestData?.mStatus == 1) {
                Activity_Main_Tab_EventHandling.visibility = View.VISIBLE
                // From API 26 a service started from here has to be started as a foreground
                // service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
            } else {
                stopService(intent)
                Activity_Main_Tab_EventHandling.visibility = View.GONE
            }
        })
    }


    private fun initFragment() {
        // After the activity is recreated, the fragments already exist; finding home is taken to
        // mean the other three exist as well, and any missing one makes the !! below throw.
        mFragmentHome = findFragment(NewFragmentHome::class.java)
        if (mFragmentHome == null) {
            mFragmentHome = NewFragmentHome.newInstance(0)
            mFragmentMall = FragmentMall.newInstance(0)
            mFragmentEventHanding = FragmentEventHanding.newInstance(0)
            mFragmentMine = FragmentMine.newInstance(0)
        } else {
            mFragmentMall = findFragment(FragmentMall::class.java)
            mFragmentEventHanding = findFragment(FragmentEventHanding::class.java)
            mFragmentMine = findFragment(FragmentMine::class.java)
        }
        mFragments = arrayOf(mFragmentHome!!, mFragmentMall!!, mFragmentEventHanding!!, mFragmentMine!!)
        // An existing home fragment is just shown; otherwise all four are added to the container
        // with index 0 visible.
        if (mFragmentHome!!.isAdded) {
            showHideFragment(mFragmentHome)
        } else {
            loadMultipleRootFragment(R.id.Activity_Main_FragmentLayout, 0, *mFragments!!)
        }
        mShowFragment = mFragmentHome
        clickTabSwift(Activity_Main_Tab_Home)
    }

    /**
     * 下导航切换颜色 图标
     */
    private fun clickTabSwift(v: SuperTextView) {
        // Every tab is repainted, so only the tab equal to v ends up in the selected style.
        Activity_Main_Tab_Home?.let { swiftColor(v == Activity_Main_Tab_Home, it, R.drawable.ic_svg_home_select, R.drawable.ic_svg_home_select_no) }
        Activity_Main_Tab_Mall?.let { swiftColor(v == Activity_Main_Tab_Mall, it, R.drawable.ic_svg_mall_select, R.drawable.ic_svg_mall_select_no) }
        Activity_Main_Tab_EventHandling?.let { swiftColor(v == Activity_Main_Tab_EventHandling, it, R.drawable.ic_svg_handing_select, R.drawable.ic_svg_handing_select_no) }
        Activity_Main_Tab_Mine?.let { swiftColor(v == Activity_Main_Tab_Mine, it, R.drawable.ic_svg_mine_select, R.drawable.ic_svg_mine_select_no) }
    }

    /**
     * 导航 切换文字 图标颜色
     */
    private fun swiftColor(isSwift: Boolean, v: SuperTextView, selectId: Int, noSelectId: Int) {
        v.setDrawable(getDrawable(if (isSwift) selectId else noSelectId))
        // Selected tabs use _FF_E3493D for text, unselected ones _FF_707070.
        v.setTextColor(ContextCompat.getColor(this, if (isSwift) R.color._FF_E3493D else R.color._FF_707070))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.Activity_Main_Tab_Home -> swiftFragment(mFragmentHome!!, Activity_Main_Tab_Home)
            R.id.Activity_Main_Tab_Mall -> swiftFragment(mFragmentMall!!, Activity_Main_Tab_Mall)
            R.id.Activity_Main_Tab_EventHandling -> swiftFragment(mFragmentEventHanding!!, Activity_Main_Tab_EventHandling)
            R.id.Activity_Main_Tab_Mine -> swiftFragment(mFragmentMine!!, Activity_Main_Tab_Mine)
            R.id.Activity_Main_Refresh -> mViewModel.loadIndexHomeData()
        }
    }

    /**
     * 切换 fragment
     */
    private fun swiftFragment(clickFragment: BaseFragment, clickView: SuperTextView) {
        // Clicking the visible tab does nothing, which avoids a redundant show/hide and keeps the
        // tab colors unchanged.
        if (mShowFragment != clickFragment) {
            showHideFragment(clickFragment, mShowFragment)
            clickTabSwift(clickView)
            mShowFragment = clickFragment
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or the default -1 matches no branch, so the current tab stays.
        when (intent?.getIntExtra("Click", -1)) {
            0 -> onClick(Activity_Main_Tab_Home)
            1 -> onClick(Activity_Main_Tab_Mall)
            2 -> onClick(Activity_Main_Tab_EventHandling)
            3 -> onClick(Activity_Main_Tab_Mine)
        }
    }

    override fun onBackPressedSupport() {
        // The first press shows the toast; a second within 2000 ms exits. For example, a press
        // 3000 ms after the last one toasts, and a press 1500 ms later exits. The time is updated
        // on every press.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(App.mApplication, "再按一次退出!", Toast.LENGTH_SHORT).show()
        } else {
            ActivityManagerUtils.exitApp()
        }
        mExitTime = System.currentTimeMillis()
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            // Plain intent with no "Click" extra, so it does not select a tab.
            return Intent(context, ActivityMain::class.java)
        }
    }


}
