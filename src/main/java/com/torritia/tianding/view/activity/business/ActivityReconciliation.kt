/*
 * Shows a paged reconciliation list for the logged-in user and runs either the logistics or the
 * repair queries, depending on the "type" extra. initView wires up the toolbar, two date fields
 * that share one time picker, pull-to-refresh with load-more, the per-row settle button and the
 * query button, then starts an automatic refresh. Refresh, load-more and the query button all call
 * the view model, and the results come back through the LiveData observed in initViewModel. That
 * observer fills the summary text, the adapter rows and the toolbar count. mPage is reset to 1 by
 * refresh or a query, and initData moves it forward only when the server reports another page.
 */
package com.torritia.tianding.view.activity.business

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.result.ResultActivityReconciliationData
import com.torritia.tianding.view.adapter.AdapterReconciliationList
import com.torritia.tianding.view.viewmodel.AReconiliationListViewModel
import com.torritia.tianding.view.widget.ToolbarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Date

/**
 * description:
 * 对账中心
 */
class ActivityReconciliation : BaseActivity() {

    /**
     * Read in initView before mAdapter is first touched; the lazy adapter captures it once, so
     * touching mAdapter earlier would give the adapter 0.
     */
    private var type = 0 //1为物流对账，其他为修理对账
    /**
     * Holds hasNextPage from the latest response; initData reads it to decide whether mPage
     * advances and load-more stays on.
     */
    private var isLoadMore = true
    /**
     * Page number sent with the next request. For example, after page 1 arrives with hasNextPage
     * true it becomes 2, so the next onLoadMore asks for page 2.
     */
    private var mPage: Int = 1
    private var mUserId: Int = 0
    /**
     * Null means no date filter. getData sets both together and onRefresh clears both, and
     * onLoadMore passes the current pair so later pages keep the same filter.
     */
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    /**
     * Cleared on refresh and on empty or null results, then handed to replaceData to empty the
     * list; its size is the loaded count in the toolbar.
     */
    private val mData: MutableList<ResultActivityReconciliationData.list> by lazy { mutableListOf() }
    private val mAdapter: AdapterReconciliationList by lazy { AdapterReconciliationList(this, mData, type) }
    private val mViewModel: AReconiliationListViewModel by lazy { getViewModel<AReconiliationListViewModel>() }
    /**
     * Placeholder views inflated lazily against the recycler view: mLoading is shown until the
     * first response, and mNoData when a result is null or has no rows.
     */
    private val mNoData: View by lazy { getRecyclerViewDefaultLayout(this,findViewById(R.id.Activity_reconciliation_RecyclerView), R.layout.recycler_null) }
    private val mErrorLoad: View by lazy { getRecyclerViewDefaultLayout(this, findViewById(R.id.Activity_reconciliation_RecyclerView), R.layout.recycler_error) }
    private val mLoading: View by lazy { getRecyclerViewDefaultLayout(this, findViewById(R.id.Activity_reconciliation_RecyclerView), R.layout.recycler_loading) }

    override fun initView() {
        // Set by newIndexIntent; 1 selects the logistics calls and any other value selects the
        // repair calls.
        type = intent.getIntExtra("type",0)
        if (type != 1){
            // For repair mode the right toolbar text starts empty; it is filled with the row count
            // once data arrives.
            findViewById<ToolbarView>(R.id.Activity_reconciliation_Toolbar).setMRightTextString("")
        }
        // Falls back to 0 when there is no login data or no userId.
        mUserId = mAppViewModel.mIsLogin.value?.mLoginData?.userId?.toInt() ?: 0

        findViewById<ToolbarView>(R.id.Activity_reconciliation_Toolbar).setLeftClick { finish() }
        findViewById<TextView>(R.id.startTime).setOnClickListener {
            // Ignores a tap within 800 ms of the previous tap on the same view unless the view is
            // Checkable. isStartTime then tells the shared picker which label to fill.
            if (!(System.currentTimeMillis()-it.lastClickTime >800 || it is Checkable)) return@setOnClickListener
            it.lastClickTime = System.currentTimeMillis()
            isStartTime = true
            mTimePicker.show()
        }

        findViewById<TextView>(R.id.endTime).setOnClickListener {
            if (!(System.currentTimeMillis()-it.lastClickTime >800 || it is Checkable)) return@setOnClickListener
            it.lastClickTime = System.currentTimeMillis()
            isStartTime = false
            mTimePicker.show()
        }

        findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // Uses the mPage that initData has already advanced, so this fetches the next page
            // rather than repeating the last one.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (type == 1){
                    mViewModel.getReconiliationForLogisticsList(mUserId,mPage,mStartTime,mEndTime)
                }else{
                    mViewModel.getReconiliationForRepairList(mUserId,mPage,mStartTime,mEndTime)
                }
            }

            // A refresh drops any date filter and puts back the exact placeholder labels that
            // getData compares against to detect an unpicked date.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                mStartTime = null
                mEndTime = null
                findViewById<TextView>(R.id.startTime).text = "统计开始时间选择"
                findViewById<TextView>(R.id.endTime).text = "统计结束时间选择"
                mData.clear()
                mAdapter.replaceData(mData)
                if (type == 1){
                    mViewModel.getReconiliationForLogisticsList(mUserId,mPage,null,null)
                }else{
                    mViewModel.getReconiliationForRepairList(mUserId,mPage,null,null)
                }
            }
        })

        findViewById<RecyclerView>(R.id.Activity_reconciliation_RecyclerView).layoutManager = LinearLayoutManager(this)
        // Remembers the tapped row and its index so the settle observer can update it. A second
        // tap before the reply arrives overwrites both.
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            if (view.id == R.id.quotaInfo7) {
                thisData = (adapter?.data?.get(i) as ResultActivityReconciliationData.list)
                mPosition = i

                mViewModel.goTbRepairShopOrderByIsXiuLiEnd(thisData.id)

            }
        }

        findViewById<Button>(R.id.find).setOnClickListener {
            getData()
        }

        findViewById<RecyclerView>(R.id.Activity_reconciliation_RecyclerView).adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.quotaInfo7)

        initViewModel()
        //开始根据用户类型拿不同数据
        mAdapter.setEmptyView(mLoading)

        findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).autoRefresh()
    }
    /**
     * Written by the date-field click handlers just before the picker opens; the picker callback
     * reads it.
     */
    internal var isStartTime = false
    var mPosition = 0
    lateinit  var thisData: ResultActivityReconciliationData.list

    /**
     * Created once and shared by both date fields; the flags show year, month, day, hour and
     * minute but no seconds.
     */
    private val mTimePicker: TimePickerView by lazy {
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {//选中事件回调
                if (isStartTime) {
                    findViewById<TextView>(R.id.startTime).text =TimeUtils.date2String(date)
                } else {
                    findViewById<TextView>(R.id.endTime).text =TimeUtils.date2String(date)
                }
            }
        })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .build()
    }

    /**
     * Runs only when both labels differ from their placeholders. It resets mPage to 1 so the
     * response replaces the list instead of appending to it.
     */
    private fun getData() {
        if (findViewById<TextView>(R.id.startTime).text != "统计开始时间选择" && findViewById<TextView>(R.id.endTime).text != "统计结束时间选择"){
            mPage = 1
            mStartTime = findViewById<TextView>(R.id.startTime).text.toString()
            mEndTime = findViewById<TextView>(R.id.endTime).text.toString()
            if (type == 1){
                mViewModel.getReconiliationForLogisticsList(mUserId,mPage,mStartTime,mEndTime)
            }else{
                mViewModel.getReconiliationForRepairList(mUserId,mPage,mStartTime,mEndTime)
            }
        }else{
            Toast.makeText(App.mApplication, "请选择统计时间区间!",Toast.LENGTH_SHORT).apply { show() }.show()
        }
    }

    private fun initViewModel() {
        // A null result and a result with no rows both empty the list and show mNoData; otherwise
        // the summary text depends on type.
        mViewModel.mReconiliationListLiveData.observe(this, Observer {
            if (it != null) {
                findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).finishRefresh()
                if (type==1){
                    findViewById<TextView>(R.id.count).text = "审批总额度:${it.priceCount}元; " +
                            "未使用审批余额:${it.endPrice}元; " +
                            "现有审批余额:${it.yuCount}元; " +
                            "驾驶员使用未结算总额:${it.yongPrice}元; " +
                            "平台已结算总额:${it.jiesuanCount}元;" +
                            "未与驾驶员核销总金额:${it.wuliuEndCount}元;" +
                            "驾驶员支付订单数:${it.orderSize}"
                }else{
                    findViewById<TextView>(R.id.count).text = "修理总金额:${it.jiaZongCount}元;" +
                            "未提现结算总额:${it.xiuEndCount}元;" +
                            "已提现核算总额:${it.jiaXiuCount}元;" +
                            "未结算订单数:${it.weiCountSize}"
                }

                // Must be set before initData, which reads it to decide paging.
                isLoadMore = it.mPageInfo.hasNextPage
                if (!it.mPageInfo.list.isEmpty()) {
                    initData(it.mPageInfo.list)
                } else {
                    mData.clear()
                    // The toolbar text cleared here is replaced at the end of this observer
                    // whenever the result is non-null, for example with "0/0".
                    findViewById<TextView>(R.id.count).text = ""

                    findViewById<ToolbarView>(R.id.Activity_reconciliation_Toolbar).setMRightTextString("")
                    mAdapter.replaceData(mData)
                    mAdapter.setEmptyView(mNoData)
                }
            } else {
                mData.clear()
                findViewById<TextView>(R.id.count).text = ""
                findViewById<ToolbarView>(R.id.Activity_reconciliation_Toolbar).setMRightTextString("")
                mAdapter.replaceData(mData)
                mAdapter.setEmptyView(mNoData)
            }
            if (it != null) {
                // Loaded rows over the server total; for example, 20 rows loaded of 45 shows
                // "20/45".
                findViewById<ToolbarView>(R.id.Activity_reconciliation_Toolbar).setMRightTextString("${mData.size}/${it.mPageInfo.total}")
            }

        })

        // Only the exact success message triggers the update; any other reply leaves the row
        // unchanged.
        mViewModel.goTbRepairShopOrderByIsXiuLiEnd.observe(this, Observer {
            if (it.toString() == "结算成功！") {
                // Setting isPriceWuliuend to 1 marks the remembered row as settled, and the rows are
                // then redrawn.
                thisData.isPriceWuliuend = 1
                // Replaces the remembered row at mPosition with the now-settled copy.
                mAdapter.setData(mPosition, thisData)
                mAdapter.notifyDataSetChanged()
                Toast.makeText(App.mApplication, "结算成功！", Toast.LENGTH_SHORT).apply { show() }.show()
            }
        })
        // The view model's loading flag drives the activity's shared loading dialog.
        mViewModel.apiLoading.observe(this, Observer {
            if (it.isShow) showLoading() else hideLoading()
        })
        // Shows each API error's message as a toast; the list is left as it was.
        mViewModel.apiException.observe(this, Observer {
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).apply { show() }.show()
        })
    }


    private fun initData(list: MutableList<ResultActivityReconciliationData.list>) {
        // Page 1 replaces the rows, and later pages are appended and end the load-more spinner.
        // The refresh spinner is ended in the observer.
        if (mPage == 1) {
            mAdapter.replaceData(list)
        } else {
            findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).finishLoadMore()
            mAdapter.addData(list)
        }


        // Load-more stays enabled only while the server reports a next page.
        if (isLoadMore){
            mPage ++
            findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).setEnableLoadMore(true)
        }else{
            findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).setEnableLoadMore(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reconciliation
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context, type: Int): Intent {
            val intent = Intent(context, ActivityReconciliation::class.java)
            intent.putExtra("type",type)
            return intent
        }

    }



}
