/*
 * Runs the home tab: a banner, several entry buttons and a search bar that lead to other screens.
 * initView first gets the AMainViewModel shared with the host activity. It then subscribes to that
 * view model's LiveData, so banner items come from the main request result, or from cached JSON
 * when the request reports an error. Every click handler ignores a repeat click on the same view
 * within 800 ms. Login state in mAppViewModel.mIsLogin decides whether a button opens its screen
 * or sends the user to login. The visibility callbacks start and stop banner autoplay in pairs.
 */
package com.torritia.tianding.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.Observer

import cn.bingoogolapple.bgabanner.BGABanner

import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.BuildConfig
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.base.BaseFragment
import com.torritia.tianding.model.bean.result.ResultActivityMainData
import com.torritia.tianding.view.activity.ActivityCreateTask
import com.torritia.tianding.view.activity.ActivityLogin
import com.torritia.tianding.view.activity.ActivityNearbyRepair
import com.torritia.tianding.view.activity.ActivityScanningQR
import com.torritia.tianding.view.activity.ActivitySearch
import com.torritia.tianding.view.activity.business.driver.ActivityDriverMain
import com.torritia.tianding.view.activity.business.logistics.ActivityLogisticsMain
import com.torritia.tianding.view.activity.business.repair.ActivityRepairMain
import com.torritia.tianding.view.viewmodel.AMainViewModel
import com.torritia.tianding.view.widget.MarqueeTextView

import org.koin.android.ext.android.inject

class NewFragmentHome : BaseFragment() {

    /**
     * Injected through Koin and used only to parse the cached main data when the request reports
     * an error.
     */
    private val mGosn by inject<Gson>()

    companion object {
        // The given index is stored in the arguments under the key "Index"; callers must read it
        // back with that exact key.
        fun newInstance(index: Int): NewFragmentHome {

            return NewFragmentHome().apply {
                arguments = Bundle().apply {
                    putInt("Index", index)
                }
            }
        }
    }

    /**
     * BaseFragment ViewModel
     * 通过此获取共用ViewModel
     */
    private lateinit var mViewModel: AMainViewModel

    /**
     * Every findViewById here goes through view!!, so this must run after the fragment's layout
     * has been inflated, or it throws.
     */
    override fun initView() {
        //获取 ViewModel
        mViewModel = getActivityViewModelProvider(mActivity).get(AMainViewModel::class.java)
        // Must follow the assignment above: initViewModel reads the lateinit mViewModel, and
        // calling it first would throw UninitializedPropertyAccessException.
        initViewModel()

        //Banner
        view!!.findViewById<BGABanner>(R.id.fragment_Home_Banner)
            .setAdapter(object : BGABanner.Adapter<ImageView, ResultActivityMainData.Banner> {
                // Loads each banner model's url into its ImageView, with the same colour resource
                // as placeholder and error image; itemView!! throws if the banner passes a null
                // view.
                override fun fillBannerItem(
                    banner: BGABanner?,
                    itemView: ImageView?,
                    model: ResultActivityMainData.Banner?,
                    position: Int
                ) {
                    GlideApp.with(this@NewFragmentHome).load(model?.url)
                        .placeholder(R.color._FF_707070).error(R.color._FF_707070)
                        .fitCenter()
                        .into(itemView!!)
                }
            })


        /**
         * 点击事件 - 创建任务
         */
        val buttonRepair = view!!.findViewById(R.id.fragment_Home_ButtonRepair) as SuperTextView
        buttonRepair.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Debounce: with a stored time of 1000 ms, a click at 1500 (gap 500) is ignored and
            // one at 1900 (gap 900) goes through. Ignored clicks do not refresh the stored time,
            // and a view that implements Checkable always passes.
            if (currentTimeMillis - getLastClickTime(buttonRepair) > 800 || buttonRepair is Checkable) {
                setLastClickTime(
                    buttonRepair,
                    currentTimeMillis
                )
                // A null mIsLogin value is treated as logged out, so the user goes to login
                // instead of task creation.
                if (mAppViewModel.mIsLogin.value == null) {
                    startActivity(ActivityLogin.newIndexIntent(mContext!!))
                } else {
                    startActivity(ActivityCreateTask.newIndexIntent(mContext!!))
                }
            }
        }

        /**
         * 维修
         */
        val repairHome = view!!.findViewById(R.id.repairHome) as SuperTextView
        repairHome.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(repairHome) > 800 || repairHome is Checkable) {
                setLastClickTime(
                    repairHome,
                    currentTimeMillis
                )
                if (mAppViewModel.mIsLogin.value == null) {
                    startActivity(ActivityLogin.newIndexIntent(mContext!!))
                } else if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 3 || mAppViewModel.mIsLogin.value?.mLoginData?.userId == 160L) {
                    startActivity(ActivityRepairMain.newIndexIntent(mContext!!))
                } else {
                    Toast.makeText(
                        App.mApplication,
                        "抱歉!您不是修理企业",
                        Toast.LENGTH_SHORT
                    ).apply {
                        show()
                        show()
                    }
                    return@setOnClickListener
                }
            }
        }

        /**
         * 物流
         */
        val logisticsHome = view!!.findViewById(R.id.logisticsHome) as SuperTextView
        logisticsHome.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(logisticsHome) > 800 || logisticsHome is Checkable) {
                setLastClickTime(
                    logisticsHome,
                    currentTimeMillis
                )
                if (mAppViewModel.mIsLogin.value == null) {
                    startActivity(ActivityLogin.newIndexIntent(mContext!!))
                } else if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 5 || mAppViewModel.mIsLogin.value?.mLoginData?.userId == 160L) {
                    startActivity(ActivityLogisticsMain.newIndexIntent(mContext!!))
                } else {
                    Toast.makeText(
                        App.mApplication,
                        "抱歉!您不是物流企业",
                        Toast.LENGTH_SHORT
                    ).apply {
                        show()
                        show()
                    }
                    return@setOnClickListener
                }
            }
        }
        /**
         * 驾驶员
         */
        val driverHome = view!!.findViewById(R.id.driverHome) as SuperTextView
        driverHome.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(driverHome) > 800 || driverHome is Checkable) {
                setLastClickTime(
                    driverHome,
                    currentTimeMillis
                )
                if (mAppViewModel.mIsLogin.value == null) {
                    startActivity(ActivityLogin.newIndexIntent(mContext!!))
                } else if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 1 || mAppViewModel.mIsLogin.value?.mLoginData?.userId == 160L) {
                    startActivity(ActivityDriverMain.newIndexIntent(mContext!!))
                } else {
                    Toast.makeText(
                        App.mApplication,
                        "抱歉!您不是驾驶员",
                        Toast.LENGTH_SHORT
                    ).apply {
                        show()
                        show()
                    }
                    return@setOnClickListener
                }
            }
        }

        /**
         * 更多
         */
        view!!.findViewById<ImageView>(R.id.ImageRepairList).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(it) > 800 || it is Checkable) {
                setLastClickTime(
                    it,
                    currentTimeMillis
                )
                // Opens with no login check, unlike the scan button below, which goes through
                // jumpActivity.
                startActivity(ActivityNearbyRepair.newIndexIntent(mContext!!))
            }
        }

        /**
         * 扫码
         */
        view!!.findViewById<ImageView>(R.id.home_fragment_mine_QT).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(it) > 800 || it is Checkable) {
                setLastClickTime(
                    it,
                    currentTimeMillis
                )
                // Routed through jumpActivity, so a logged-out user lands on login rather than the
                // scanner.
                jumpActivity(ActivityScanningQR.newIndexIntent(mContext!!))
            }
        }
        /**
         * 商城搜索
         */
        view!!.findViewById<LinearLayout>(R.id.new_fragment_mall_searchBtn).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(it) > 800 || it is Checkable) {
                setLastClickTime(
                    it,
                    currentTimeMillis
                )
                // Search opens whether or not the user is logged in.
                startActivity(ActivitySearch.newIndexIntent(mContext!!))
            }
        }

        /**
         * 新手专区
         */
        view!!.findViewById<LinearLayout>(R.id.novice).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(it) > 800 || it is Checkable) {
                setLastClickTime(
                    it,
                    currentTimeMillis
                )
                // Only shows a toast; this entry navigates nowhere.
                Toast.makeText(
                    App.mApplication, "即将上线",
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                    show()
                }
            }
        }

        /**
         * 商城更多
         */
        view!!.findViewById<LinearLayout>(R.id.new_fragment_home_mallLayout).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getLastClickTime(it) > 800 || it is Checkable) {
                setLastClickTime(
                    it,
                    currentTimeMillis
                )
                // Does not open a screen itself. It writes 1 into the activity-scoped
                // mChangeTabLiveData, so any observer of that shared view model receives the
                // value.
                mViewModel.mChangeTabLiveData.value = 1
            }
        }

        /**
         * 试验阶段按钮
         */
        if (BuildConfig.BUILD_TYPE == "debug") {
            view!!.findViewById<ImageView>(R.id.ImageUnion).setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime(it) > 800 || it is Checkable) {
                    setLastClickTime(it, currentTimeMillis)
                }
            }
        } else {
            view!!.findViewById<ImageView>(R.id.ImageUnion).visibility = View.GONE
        }
    }

    /**
     * Shared login gate: if mIsLogin holds null, the given intent is dropped and the login screen
     * opens instead.
     */
    internal fun jumpActivity(intent: Intent) {
        if (mAppViewModel.mIsLogin.value == null) {
            startActivity(ActivityLogin.newIndexIntent(mContext!!))
        } else {
            startActivity(intent)
        }
    }

    /**
     * 初始化 ViewModel LiveData的订阅
     */
    private fun initViewModel() {
        // Uses the fragment as lifecycle owner, so updates arrive only while it is active. Each
        // result replaces the banner's items with its banner list, and no tips are passed.
        mViewModel.mRequestLiveData.observe(this, Observer {
            view!!.findViewById<BGABanner>(R.id.fragment_Home_Banner).setData(it.banner, null)
        })


        // Fallback path: on an API error the banner is filled from the JSON cached under
        // "MMKV_MAIN_DATA". A null or empty cache leaves the banner as it was.
        mViewModel.apiException.observe(this, Observer { err ->
            val resultJson = SharePreferencesUtils.getInstance(App.mApplication)
                .getString("MMKV_MAIN_DATA", null)
            if (!resultJson.isNullOrEmpty()) {
                // Gson's fromJson throws JsonSyntaxException on malformed JSON, so a corrupt cache
                // entry surfaces as an exception inside this observer.
                val gResultActivityMainData =
                    mGosn.fromJson<ResultActivityMainData>(
                        resultJson,
                        ResultActivityMainData::class.java
                    )
                view!!.findViewById<BGABanner>(R.id.fragment_Home_Banner).setData(gResultActivityMainData.banner, null)
            }
        })
    }

    /**
     * Runs each time the fragment becomes visible. It restarts banner autoplay and applies the
     * status bar settings again, with dark status bar icons and no fitting to system windows.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        view!!.findViewById<BGABanner>(R.id.fragment_Home_Banner).startAutoPlay()
        val tvMarqueeText: MarqueeTextView
        tvMarqueeText = view!!.findViewById<MarqueeTextView>(R.id.tv_marqueeText)
        val mTextChangerMapt = tvMarqueeText.isClickable

        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * Stops what onSupportVisible started, so the banner does not keep cycling while the fragment
     * is hidden.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        view!!.findViewById<BGABanner>(R.id.fragment_Home_Banner).stopAutoPlay()
    }

    /**
     * Layout inflated for this fragment; every view id looked up above must exist in it.
     */
    override fun getLayoutId(): Int = R.layout.new_fragment_home
}
