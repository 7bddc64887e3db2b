/*
 * Shows the wallet screen, with three amounts from the shared funds info and one list that
 * switches between a paged balance log and an unpaged integral record. initView fills the request
 * map, wires the buttons and the refresh layout, registers the observers through initViewModel,
 * then triggers an automatic refresh. That refresh's onRefresh resets mPage to 1 and requests both
 * the log and the funds info. Responses arrive through LiveData observers: the balance log
 * observer merges pages into mData and passes each page to initData, which advances mPage while
 * more pages remain. The text of the activity_Wallet_Withdraw button doubles as the mode flag, so
 * the refresh listeners and the toggle click compare that text to decide which list is active.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coorchice.library.SuperTextView
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanBalanceLog
import com.torritia.tianding.model.bean.BeanFundsData
import com.torritia.tianding.model.bean.BeanIntegralRecord
import com.torritia.tianding.model.bean.result.ResultBalanceLog
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.adapter.AdapterFundsRecord
import com.torritia.tianding.view.adapter.AdapterIntegraRecord
import com.torritia.tianding.view.viewmodel.AWalletViewModel
import com.torritia.tianding.view.widget.ToolbarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.math.BigDecimal

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityWallet : BaseActivity() {
    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityWallet::class.java)

        }
    }

    private val mViewModel: AWalletViewModel by lazy { getViewModel() }
    /**
     * Set from each balance log response as mPage < mPages, and read by initData to decide whether
     * to advance the page and keep load-more enabled.
     */
    private var isLoadMore = false
    /**
     * Flipped by the show-status button and passed both to getWalletInfo and to mAdapter.setPay,
     * so the request and the row rendering use the same value.
     */
    var isPay = false
    /**
     * Balance log rows accumulated across pages; it is reassigned on each response and used to
     * refill mAdapter when switching back from the integral record.
     */
    var mData = mutableListOf<BeanBalanceLog>()
    /**
     * Integral record rows from the last non-empty response; replaced whole, never paged.
     */
    private var mData2 = mutableListOf<BeanIntegralRecord.integralRecord>()

    private val mAdapter: AdapterFundsRecord by lazy {
        AdapterFundsRecord(mData)
    }

    private val mAdapter2: AdapterIntegraRecord by lazy {
        AdapterIntegraRecord(mData2)
    }

    /**
     * Query parameters for getWalletInfo; initView sets the fixed keys once, and only "page" is
     * rewritten later, by getBalanceLog.
     */
    private val mResponseData: MutableMap<String, String> by lazy {
        mutableMapOf()
    }
    /**
     * Next page to request, starting at 1; onRefresh resets it, and initData increments it only
     * when the response reports more pages.
     */
    private var mPage = 1

    /**
     * Empty-state view, inflated against the recycler view on first use and set on mAdapter when a
     * log response has no rows.
     */
    private val mNoData: View by lazy {
        getRecyclerViewDefaultLayout(
            this,
            findViewById<RecyclerView>(R.id.Activity_Wallet_RecyclerView),
            R.layout.recycler_null
        )
    }

    /**
     * Set on mAdapter after any API error reported by the view model.
     */
    private val mErrorLoad: View by lazy {
        getRecyclerViewDefaultLayout(
            this,
            findViewById<RecyclerView>(R.id.Activity_Wallet_RecyclerView),
            R.layout.recycler_error
        )
    }


    private val mLoading: View by lazy {
        getRecyclerViewDefaultLayout(
            this,
            findViewById<RecyclerView>(R.id.Activity_Wallet_RecyclerView),
            R.layout.recycler_loading
        )
    }

    override fun initView() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color._FF_E3493D)
            .statusBarDarkFont(false)
            .init()

        // getBalanceLog rewrites "page" from mPage before every request; each page holds 20 rows,
        // newest pay_time first.
        mResponseData["page"] = mPage.toString()
        mResponseData["limit"] = "20"
        mResponseData["sort"] = "pay_time"
        mResponseData["order"] = "DESC"

        findViewById<ToolbarView>(R.id.Activity_Wallet_Toolbar)
            .setLeftClick { finish() }

        findViewById<SmartRefreshLayout>(R.id.Activity_Wallet_Refresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Fetches only while the balance log is shown, meaning the label still reads 积分记录;
                // it uses mPage as initData left it, so no increment is needed here.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    var mBili = findViewById<SuperTextView>(R.id.activity_Wallet_Withdraw)

                    if ("积分记录" == mBili.getText()){
                        getBalanceLog()
                    }

                }

                // mPage must be reset before getBalanceLog copies it, or a refresh would request a
                // later page and initData would append instead of replace. The !! on the login
                // value requires a logged-in state.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    var mBili = findViewById<SuperTextView>(R.id.activity_Wallet_Withdraw)
                    if ("积分记录" == mBili.getText()){
                        //跟新时必须设置页码为1
                        mPage = 1
                        getBalanceLog()
                        //每次获取完余额记录 返回获取资金信息
                        mViewModel.fundsInfo(
                            mAppViewModel.mIsLogin.value!!.mLoginData.userId,
                            mAppViewModel.mFundsInfoLiveData
                        )
                    }
                }
            })

        // 800ms 内的重复点击忽略
        val mShowStatus = findViewById<SuperTextView>(R.id.Activity_Wallet_ShowStatus)
        mShowStatus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                // Clicks within 800 ms of the last accepted one are dropped unless the view
                // implements Checkable, in which case every click passes; the accepted time is
                // stored on the view.
                if (currentTime - mShowStatus.getLastClickTime() > 800L || mShowStatus is Checkable
                ) {
                    mShowStatus.setLastClickTime(currentTime)

                    // autoRefresh reaches onRefresh, so toggling isPay reloads the log from page 1
                    // with the new value.
                    isPay = !isPay
                    mShowStatus.setText(if (isPay) "查看收入" else "查看支出")
                    mAdapter.setPay(isPay)
                    findViewById<SmartRefreshLayout>(R.id.Activity_Wallet_Refresh)
                        .autoRefresh()
                }

            }

        })

        // Capital-A Activity_Wallet_Withdraw is a different view from the lowercase
        // activity_Wallet_Withdraw mode toggle used in the listeners.
        val mLogin = findViewById<SuperTextView>(R.id.Activity_Wallet_Withdraw)
        mLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - mLogin.getLastClickTime() > 800L || mLogin is Checkable
                ) {
                    mLogin.setLastClickTime(currentTime)
                    // The withdraw screen opens only when the login's attest data holds a license
                    // image; a null anywhere in that chain shows the toast instead.
                    if (mAppViewModel.mIsLogin.value?.mAttestData?.mLicenseImage != null) {
                        startActivity(ActivityWithdraw.newIndexIntent(this@ActivityWallet))

                    } else {

                        Toast.makeText(App.mApplication, "请在认证功能内上传营业执照照片后重试", Toast.LENGTH_SHORT)
                            .apply { show() }
                            .show()
                    }
                }


            }

        })

        var btnJL = findViewById<SuperTextView>(R.id.activity_Wallet_Withdraw)
        btnJL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - btnJL.getLastClickTime() > 800L || btnJL is Checkable
                ) {
                    btnJL.setLastClickTime(currentTime)

                    var mBili = findViewById<SuperTextView>(R.id.activity_Wallet_Withdraw)

                    // A label of 交易记录 means the integral record is showing, so this branch
                    // restores balance log mode (label, paging, show-status button, mAdapter with
                    // the rows in mData) without a new request. The other branch only requests the
                    // integral record, and the mode switches in its observer once rows arrive.
                    if ("交易记录" == mBili.getText()) {
                        //更改
                        findViewById<SuperTextView>(R.id.activity_Wallet_Withdraw).setText("积分记录")

                        findViewById<SmartRefreshLayout>(R.id.Activity_Wallet_Refresh).setEnableLoadMore(true)
                        findViewById<SmartRefreshLayout>(R.id.Activity_Wallet_Refresh).setEnableRefresh(true)

                        findViewById<SuperTextView>(R.id.Activity_Wallet_ShowStatus).visibility = View.VISIBLE

                        findViewById<RecyclerView>(R.id.Activity_Wallet_RecyclerView).adapter = mAdapter

                        mAdapter.replaceData(mData)


                    } else {

                        //积分记录
                        mViewModel.getIntegralRecord(mAppViewModel.mIsLogin.value!!.mLoginData.userId.toString())

                    }

                }
            }

        })

        findViewById<RecyclerView>(R.id.Activity_Wallet_RecyclerView)
            .layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.Activity_Wallet_RecyclerView)
            .adapter = mAdapter

        initViewModel()

        // A null login or attest data leaves the button visible, because the safe call yields
        // null, which is not equal to 1.
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 1) {
            findViewById<SuperTextView>(R.id.Activity_Wallet_Withdraw).setVisibility(View.GONE)
        }
        // Starts the first load through onRefresh, after the observers above are registered.
        findViewById<SmartRefreshLayout>(R.id.Activity_Wallet_Refresh)
            .autoRefresh()


    }


    /**
     * Connects each LiveData to the views; every observer is bound to this activity's lifecycle.
     */
    private fun initViewModel() {
        //资金
        mAppViewModel.mFundsInfoLiveData.observe(
            this,
            Observer<BeanFundsData> { bean ->
                findViewById<TextView>(R.id.Activity_Wallet_Balance).text =
                    BigDecimal.valueOf(
                        bean.mBalanceInfo.balance.toLong()
                    ).divide(BigDecimal(100)).toString()

                // Each amount is the stored integer divided by 100 with exact BigDecimal division,
                // e.g. 12345 gives "123.45" and 150 gives "1.5"; dividing by 100 always
                // terminates, so no rounding mode is needed.
                findViewById<TextView>(R.id.Activity_Wallet_Quota).text =
                    BigDecimal.valueOf(
                        bean.mQuotaInfo.toLong()
                    ).divide(BigDecimal(100)).toString()

                findViewById<TextView>(R.id.Activity_Wallet_deduct).text =
                    BigDecimal.valueOf(
                        bean.mBalanceInfo.integral.toLong()
                    ).divide(BigDecimal(100)).toString()
            })

        // Only a non-empty list switches to integral mode; a null or empty response leaves the
        // balance log and its label unchanged. Refresh and load-more are turned off because this
        // list is not paged.
        mViewModel.mBeanIntegralRecord.observe(this, Observer<BeanIntegralRecord> {

            if (it != null) {
                if (!it.mList.isNullOrEmpty()) {
                    mData2 = it.mList!!.toMutableList()
                    findViewById<SuperTextView>(R.id.Activity_Wallet_ShowStatus).visibility = View.GONE


                    findViewById<SuperTextView>(R.id.activity_Wallet_Withdraw).setText("交易记录")

                    findViewById<SmartRefreshLayout>(R.id.Activity_Wallet_Refresh).setEnableLoadMore(false)
                    findViewById<SmartRefreshLayout>(R.id.Activity_Wallet_Refresh).setEnableRefresh(false)

                    findViewById<RecyclerView>(R.id.Activity_Wallet_RecyclerView).adapter = mAdapter2

                    mAdapter2.replaceData(mData2)
                }
            }
        })

        //余额记录
        mViewModel.mBalanceLogLiveData.observe(
            this,
            Observer<ResultBalanceLog> { resultBalance ->
                resultBalance?.apply {

                    // With mPages = 3, pages 1 and 2 give true and page 3 gives false, so
                    // load-more is disabled after the third page is added.
                    isLoadMore = (mPage < resultBalance.mPages)
                    if (!resultBalance.mList.isNullOrEmpty()) {

                        // Page 1 replaces the accumulated rows and later pages append, matching
                        // how initData updates the adapter.
                        mData = if (mPage == 1) this.mList!!.toMutableList() else (mData + this.mList!!).toMutableList()

                        initData(this.mList!!)
                    } else {
                        // An empty response clears every row and shows the no-data view, whatever
                        // mPage is.
                        mData.clear()
                        mAdapter.replaceData(mData)
                        mAdapter.setEmptyView(mNoData)
                    }


                }
            })

        //加载状态判断
        mViewModel.apiLoading.observe(this, Observer<NetLoad> { netLoad ->

            if (!netLoad.isShow && netLoad.tag == "Tag_Wallet_Log") {
                // Both finish calls run when any request tagged Tag_Wallet_Log stops loading, so
                // whichever indicator was started, refresh or load-more, is stopped.
                findViewById<SmartRefreshLayout>(R.id.Activity_Wallet_Refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.Activity_Wallet_Refresh).finishLoadMore()
            }
        })

        //错误信息
        mViewModel.apiException.observe(this, Observer<NetError> { netError ->

            Toast.makeText(App.mApplication, netError.error.message.toString(), Toast.LENGTH_SHORT)
                .apply { show() }
            // Every reported error gets the toast and the error view, whichever request failed.
            mAdapter.setEmptyView(mErrorLoad)

        })
    }


    override fun getLayoutId(): Int {

        return R.layout.activity_wallet
    }


    //渲染余额记录列表数据
    private fun initData(result: List<BeanBalanceLog>) {

        // Runs after the observer has set isLoadMore; page 1 replaces the adapter rows and later
        // pages append.
        if (mPage == 1) {

            mAdapter.replaceData(result)
        } else {

            mAdapter.addData(result)
        }
        if (isLoadMore) {

            // Advancing here, not in onLoadMore, means the next load-more requests the page after
            // the one just shown.
            mPage++

            findViewById<SmartRefreshLayout>(R.id.Activity_Wallet_Refresh).setEnableLoadMore(true)
        } else {

            findViewById<SmartRefreshLayout>(R.id.Activity_Wallet_Refresh).setEnableLoadMore(false)
        }


    }



    private fun getBalanceLog(){
        // Callers set mPage first, since it is copied into the shared map just before the call;
        // isPay is passed along with the map.
        mResponseData["page"] = mPage.toString()
        mViewModel.getWalletInfo(isPay, mResponseData)
    }


}
