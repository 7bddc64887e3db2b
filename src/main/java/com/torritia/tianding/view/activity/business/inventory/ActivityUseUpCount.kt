/*
 * Shows a paged list of inventory records for the logged-in user, with optional start and end time
 * filters and totals for quantity and cost. initView wires up a shared date picker,
 * pull-to-refresh and load-more, and a count button, and all of these call getData. getData reads
 * the two time labels and asks the view model for page mPage. The view model's damage observer
 * writes the totals and passes the list to initData. initData replaces or appends rows and
 * advances mPage. mPage, isLoadMore and isL are shared across these callbacks, and initViewModel
 * runs before the first autoRefresh so the observers are registered before any request.
 */
package com.torritia.tianding.view.activity.business.inventory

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
import com.torritia.tianding.view.activity.business.inventory.adapter.AdapterReconciliation
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory
import com.torritia.tianding.view.widget.ToolbarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityUseUpCount : BaseActivity() {
    /**
     * Created lazily through Koin; its damage and apiException LiveData are observed in
     * initViewModel.
     */
    private val mViewModel: AInventoryViewModel by lazy{getViewModel<AInventoryViewModel>()}
    /**
     * Wraps inventoryData, which is already initialised when the adapter is first used in
     * initView.
     */
    private val mAdapterInventoryList: AdapterReconciliation by lazy {
        AdapterReconciliation(this, inventoryData, 2)
    }
    /**
     * Null means no bound; getData sets both times again on every call.
     */
    private var mEndTime: String? = null
    private var mStartTime: String? = null
    private var inventoryData: MutableList<BeanInventoryInfo> = ArrayList()
    /**
     * Copied from the last response's hasNextPage; initData uses it to decide whether mPage
     * advances.
     */
    private var isLoadMore: Boolean = true
    /**
     * Tells the shared picker callback which label to fill: true means the start label. Each
     * label's click listener sets it just before showing the picker.
     */
    var isL: Boolean = false
    /**
     * Page sent with the next request. Refresh and the count button reset it to 1, and initData
     * increments it after a page that has more after it.
     */
    var mPage: Int = 1
    private val mNoData: View by lazy {
        val mRecyclerView = findViewById<RecyclerView>(R.id.RecyclerView)
        getRecyclerViewDefaultLayout(this, mRecyclerView, R.layout.recycler_null)
    }
    private val mErrorLoad: View by lazy {
        val mRecyclerView = findViewById<RecyclerView>(R.id.RecyclerView)
        getRecyclerViewDefaultLayout(this, mRecyclerView, R.layout.recycler_error)
    }
    private val mLoading: View by lazy {
        val mRecyclerView = findViewById<RecyclerView>(R.id.RecyclerView)
        getRecyclerViewDefaultLayout(this, mRecyclerView, R.layout.recycler_loading)
    }
    /**
     * One picker serves both labels. Its type array shows year through minute but not seconds, and
     * the formatted date text written to a label is later read back by getData as the filter.
     */
    private val mTimePicker: TimePickerView by lazy {
        TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            if (isL) {
                findViewById<TextView>(R.id.startTime).text = TimeUtils.date2String(date)
            } else {
                findViewById<TextView>(R.id.endTime).text = TimeUtils.date2String(date)
            }
        })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .build()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_use_up_count
    }

    override fun initView() {
        val mBtmStartTime = findViewById<TextView>(R.id.startTime)
        mBtmStartTime.setOnClickListener { v ->
            val nowTime = System.currentTimeMillis()
            // Ignores a click that comes within 800 ms of the last accepted click on the same
            // view, for example a click at 1000 ms then 1500 ms, because the 500 ms gap is not
            // over 800. Checkable views skip this check.
            if (nowTime - v.lastClickTime > 800L || v is Checkable) {
                v.lastClickTime = nowTime
                isL = true
                mTimePicker.show()
            }
        }
        val mBtmEndTime = findViewById<TextView>(R.id.endTime)
        mBtmEndTime.setOnClickListener { v ->
            val nowTime = System.currentTimeMillis()
            if (nowTime - v.lastClickTime > 800L || v is Checkable) {
                v.lastClickTime = nowTime
                isL = false
                mTimePicker.show()
            }
        }
        val mRefreshLayout = findViewById<SmartRefreshLayout>(R.id.Activity_useUp_Refresh)
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新
                mPage = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //加载更多
                getData()
            }
        })
        val mToolbar = findViewById<ToolbarView>(R.id.Activity_repair_Toolbar)
        mToolbar.setLeftClick {
            finish()
        }

        val mRecyclerView = findViewById<RecyclerView>(R.id.RecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapterInventoryList
        initViewModel()
        // Triggers onRefresh, so the first load is page 1 with whatever the time labels currently
        // show.
        mRefreshLayout.autoRefresh()
        val button = findViewById<Button>(R.id.btmCount)
        button.setOnClickListener {
            val nowTime = System.currentTimeMillis()
            if (nowTime - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = nowTime
                // Runs the query again from page 1 with the currently chosen times.
                mPage = 1
                getData()
            }
        }
    }

    private fun initViewModel() {
        mViewModel.damage.observe(this, Observer<ResultBeanInventory> {
            if (it != null) {
                run {
                    // A missing pageList or hasNextPage counts as no next page.
                    isLoadMore = it.pageList?.hasNextPage ?: false
                    // A null or empty list clears every row and sets both totals to zero, whatever
                    // the value of mPage, and it also stops both refresh indicators.
                    if (it.pageList?.list.isNullOrEmpty()) {
                        findViewById<SmartRefreshLayout>(R.id.Activity_useUp_Refresh).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.Activity_useUp_Refresh).finishLoadMore()
                        mAdapterInventoryList.data.clear()
                        mAdapterInventoryList.notifyDataSetChanged()
                        val text = findViewById<TextView>(R.id.inventory_text2)
                        text.text = "数量:" + 0
                        val text2 = findViewById<TextView>(R.id.inventory_text3)
                        text2.text = "成本金额:" + 0
                    } else {
                        val text = findViewById<TextView>(R.id.inventory_text2)
                        text.text = "数量:" + it.count
                        val text2 = findViewById<TextView>(R.id.inventory_text3)
                        text2.text = "成本金额:" + it.countPrice
                        // Totals come from the response's count and countPrice, not from the rows
                        // loaded so far.
                        it.pageList?.list?.let { it1 -> initData(it1) }
                    }
                }
            } else {
                // A null response is treated the same as an empty one.
                findViewById<SmartRefreshLayout>(R.id.Activity_useUp_Refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.Activity_useUp_Refresh).finishLoadMore()
                mAdapterInventoryList.data.clear()
                mAdapterInventoryList.notifyDataSetChanged()
                val text = findViewById<TextView>(R.id.inventory_text2)
                text.text = "数量:" + 0
                val text2 = findViewById<TextView>(R.id.inventory_text3)
                text2.text = "成本金额:" + 0
            }
        })
        mViewModel.apiException.observe(this, Observer {
            // Uses the application context for the toast. mPage is left unchanged, so the next
            // load-more asks for the same page again.
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).show()
            findViewById<SmartRefreshLayout>(R.id.Activity_useUp_Refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.Activity_useUp_Refresh).finishLoadMore()
        })
    }


    internal fun getData(){
        // A label that still shows its placeholder text means the user has not picked a time, so
        // that bound is sent as null.
        if ("统计开始时间选择" != findViewById<TextView>(R.id.startTime).text.toString()) {
            mStartTime = findViewById<TextView>(R.id.startTime).text.toString()
        } else {
            mStartTime = null
        }
        if ("统计结束时间选择" != findViewById<TextView>(R.id.endTime).text.toString()) {
            mEndTime = findViewById<TextView>(R.id.endTime).text.toString()
        } else {
            mEndTime = null
        }
        // Throws if mIsLogin holds no value. The user id, page, the fixed 2 and both optional
        // times go to the view model, and the result arrives through the damage observer.
        mViewModel.findPartsRecordExtendOrderByDamageNikeIdParamentPage(mAppViewModel.mIsLogin.value!!.mLoginData.userId, mPage, 2,mStartTime,mEndTime)

    }


    private fun initData(it: MutableList<BeanInventoryInfo>) {
        // For page 1, only the refresh indicator is finished and the new list replaces the old
        // data; for any other page, the rows are appended and the load-more indicator is finished.
        if (mPage == 1) {
            findViewById<SmartRefreshLayout>(R.id.Activity_useUp_Refresh).finishRefresh()
            mAdapterInventoryList.setNewData(it)
        } else {
            mAdapterInventoryList.addData(it)
            findViewById<SmartRefreshLayout>(R.id.Activity_useUp_Refresh).finishLoadMore()
        }
        // For example, if page 1 comes back with hasNextPage true, mPage becomes 2 and load-more
        // is enabled, so the next pull asks for page 2. If it comes back false, mPage stays and
        // load-more is turned off.
        if (isLoadMore) {
            mPage++
            findViewById<SmartRefreshLayout>(R.id.Activity_useUp_Refresh).setEnableLoadMore(true)
        } else {
            findViewById<SmartRefreshLayout>(R.id.Activity_useUp_Refresh).setEnableLoadMore(false)
        }
    }

    companion object {
        /**
         * @param context 上下文
         */
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            // Builds an explicit intent for this screen with no extras, since all of its state is
            // set up on start.
            return Intent(context, ActivityUseUpCount::class.java)
        }
    }
}
