/*
 * Shows a paged list of repair orders for the logged-in user. When the launching intent's "type"
 * extra is true, the list can also be filtered by fleet, vehicle and a date range.
 * Pull-to-refresh, load-more and the count button all call getData, which sends the user id, page
 * and filters to ARepairListViewModel. That view model's list LiveData feeds initData, which
 * replaces or appends rows and advances mPage. The fleet and vehicle rows request lists from
 * ACreateRepairViewModel, and its observer uses isFleet/isCart to open the matching popup. A
 * choice in that popup stores mCompanyId or mCartId for the next query.
 */
package com.torritia.tianding.view.activity.business.repair

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.app.utils.setBackgroundAlpha
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanRepairItem
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.activity.ActivityUserAttest
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.adapter.AdapterDialogStringList
import com.torritia.tianding.view.adapter.AdapterRepair
import com.torritia.tianding.view.viewmodel.ACreateRepairViewModel
import com.torritia.tianding.view.viewmodel.ARepairListViewModel
import com.torritia.tianding.view.widget.ToolbarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.Date

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 接 车 统 计 界 面
 */
class ActivityRepairCreateOrderList : BaseActivity() {
    //临时储存id
    private var mCartId: String? = null
    /**
     * Holds the nextId of the chosen fleet as a string. It is sent as the company filter and is
     * also the id used to load vehicles, so the vehicle row does nothing while it is null.
     */
    internal var mCompanyId: String? = null
    /**
     * isCart and isFleet record which selector made the pending list request. The list observer
     * opens a popup only when exactly one of them is true.
     */
    var isCart = false
    var isFleet = false
    private var partsTypeName: String? = null
    private var categoryItemList: MutableList<BeanIdNameList> = ArrayList()
    /**接车单数据*/
    private val mData: MutableList<BeanRepairItem> by lazy {
        // The same list instance is handed to mAdapter at construction, and onRefresh and the
        // empty-result path clear it.
        arrayListOf<BeanRepairItem>()
    }
    /**接车单适配器*/
    private val mAdapter: AdapterRepair by lazy {
        AdapterRepair(this@ActivityRepairCreateOrderList, mData)
    }
    /**
     * Replaced by the list observer with each fleet response. Popup click positions index into
     * whatever list is held here at click time.
     */
    private var mFleetItemList: MutableList<BeanIdNameList> = ArrayList()
    /**选择车队、车辆适配器*/
    private val mAdapter2: AdapterDialogStringList by lazy {
        // One adapter serves both popups, and showFindPeopleWindow swaps its data and click
        // listener each time it opens.
        AdapterDialogStringList(mFleetItemList)
    }
    /**当前页码*/
    internal var mPage = 1
    /**是否有下一页*/
    private var isLoadMore = true
    /**开始时间&&结束时间&&用户id*/
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    /**
     * Read from the login state in initView, falling back to 0 when there is no login data.
     */
    private var mUserId = 0L
    /**接车单viewModel*/
    private val mViewModel by lazy {
        // Supplies the repair list, repair-info events and request errors observed in
        // initViewModel.
        getViewModel<ARepairListViewModel>()
    }
    /**添加接车单viewModel*/
    internal val mViewModel2 by lazy {
        // Supplies the fleet and vehicle lists for the selection popups.
        getViewModel<ACreateRepairViewModel>()
    }
    /**
     * Vehicle list shown by the type 4 popup and indexed by its click positions.
     */
    private var cartItemList: MutableList<BeanIdNameList> = ArrayList()
    /**空内容布局*/
    private val mNoData: View by lazy {
        // Built lazily so findViewById runs only after the layout from getLayoutId is in place. It
        // is attached as the empty view of the repair adapter.
        getRecyclerViewDefaultLayout(
                this@ActivityRepairCreateOrderList,
                findViewById(R.id.Activity_Repair_RecyclerView),
                R.layout.recycler_null
        )
    }
    /**错误布局*/
    private val mErrorLoad: View by lazy {
        getRecyclerViewDefaultLayout(
                this@ActivityRepairCreateOrderList,
                findViewById(R.id.Activity_Repair_RecyclerView),
                R.layout.recycler_error
        )
    }
    /**加载布局*/
    private val mLoading: View by lazy {
        getRecyclerViewDefaultLayout(
                this@ActivityRepairCreateOrderList,
                findViewById(R.id.Activity_Repair_RecyclerView),
                R.layout.recycler_loading
        )
    }
    /**选择时间的标志，true 为开始时间*/
    var isL = false
    /**
     * 统计时间选择器
     */
    internal val mTimePicker: TimePickerView by lazy {
        // A single picker serves both date fields, and isL, set by whichever field was tapped,
        // decides which TextView receives the date. The type array enables only year, month and
        // day.
        TimePickerBuilder(
                this@ActivityRepairCreateOrderList,
                object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View) {
                        if (isL) {
                            findViewById<TextView>(R.id.startTime).let {
                                // Keeps the first ten characters, the year-month-day part of the
                                // TimeUtils default pattern, so the field holds a date without a
                                // time.
                                it.text = TimeUtils.date2String(date).substring(0, 10)
                            }

                        } else {
                            findViewById<TextView>(R.id.endTime).let {
                                it.text = TimeUtils.date2String(date).substring(0, 10)
                            }

                        }
                    }
                })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .build()
    }

    /**
     * Listeners and the adapter are wired, and initViewModel runs before autoRefresh, so the
     * observers are registered before the first list request is made.
     */
    override fun initView() {
        mUserId = mAppViewModel.mIsLogin.value?.mLoginData?.userId ?: 0L
        // The "type" extra comes from newIndexIntent. When it is false, the fleet, vehicle and
        // date rows are hidden, and mCompanyId and mCartId stay null unless a selection is made.
        if ((intent.getBooleanExtra("type", false))) {
            findViewById<LinearLayout>(R.id.FleetSelectionLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.CartSelectionLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.repairTimeLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.FleetSelectionLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.CartSelectionLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.repairTimeLayout).visibility = View.GONE
        }
        findViewById<ToolbarView>(R.id.Activity_Repair_Toolbar)
                .setLeftClick {
                    finish()
                }
        findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh)
                .setOnRefreshLoadMoreListener(
                        object : OnRefreshLoadMoreListener {
                            override fun onLoadMore(refreshLayout: RefreshLayout) {
                                // Load-more reuses mPage, which initData has already moved to the
                                // next page after the previous successful load.
                                getData()
                            }

                            override fun onRefresh(refreshLayout: RefreshLayout) {
                                // Refresh restarts at page 1 and empties the visible list before
                                // requesting, so initData replaces rather than appends.
                                mPage = 1
                                mData.clear()
                                mAdapter.replaceData(mData)
                                getData()
                            }
                        }
                )
        findViewById<RecyclerView>(R.id.Activity_Repair_RecyclerView).run {
            layoutManager = LinearLayoutManager(this@ActivityRepairCreateOrderList)
            // Opens the detail screen for the tapped order, passing its id as a string.
            mAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.data[position] as BeanRepairItem
                startActivity(
                        ActivityRepairCreateOrderDetail.newIndexIntent(
                                this@ActivityRepairCreateOrderList,
                                "${item.id}"
                        )
                )
            }
        }
        findViewById<RecyclerView>(R.id.Activity_Repair_RecyclerView).adapter = mAdapter
        initViewModel()
        // Triggers onRefresh, which performs the first getData call.
        findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh).autoRefresh()
        // 以下点击在 800 毫秒内不重复响应
        findViewById<LinearLayout>(R.id.FleetSelectionLayout).let { layout ->
            layout.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignores repeat taps within 800 ms, while Checkable views always pass. For
                // example, taps at 1000 ms and 1500 ms run only the first; a third at 1900 ms runs
                // because 900 > 800.
                if (currentTimeMillis - getLastClickTime(layout) > 800L || layout is Checkable) {
                    setLastClickTime(layout, currentTimeMillis)
                    // Requests fleets for the logged-in user id. The flags set alongside tell the
                    // list observer to open the fleet popup.
                    mViewModel2.getMotorcadeList(mAppViewModel.mIsLogin.value!!.mLoginData!!.userId)
                    isFleet = true
                    isCart = false
                }
            }
        }
        findViewById<LinearLayout>(R.id.CartSelectionLayout).let { layout ->
            layout.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime(layout) > 800L || layout is Checkable) {
                    setLastClickTime(layout, currentTimeMillis)
                    isCart = true
                    isFleet = false
                    // Vehicles are requested only after a fleet is chosen, using that fleet's id
                    // parsed back to Long.
                    mCompanyId?.let { companyId ->
                        mViewModel2.getMotorcadeList(companyId.toLong())
                    }
                }
            }
        }
        findViewById<TextView>(R.id.startTime).let { textView ->
            textView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime(textView) > 800L || textView is Checkable) {
                    setLastClickTime(textView, currentTimeMillis)
                    isL = true
                    mTimePicker.show()
                }
            }
        }
        findViewById<TextView>(R.id.endTime).let { textView ->
            textView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime(textView) > 800L || textView is Checkable) {
                    setLastClickTime(textView, currentTimeMillis)
                    isL = false
                    mTimePicker.show()
                }
            }
        }
        findViewById<Button>(R.id.btmCount).let { button ->
            button.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime(button) > 800L || button is Checkable) {
                    setLastClickTime(button, currentTimeMillis)
                    // Restarts at page 1 with the current filters without clearing first. The
                    // page-1 path in initData replaces the rows once data arrives.
                    mPage = 1
                    getData()
                }
            }
        }
    }

    /**
     * 获 取 接 车 单 数 据
     */
    fun getData() {
        // A field still showing its placeholder text sends null, so no date bound is applied.
        // Otherwise the picked yyyy-MM-dd text is sent.
        mStartTime = if ("统计开始时间选择".equals(findViewById<TextView>(R.id.startTime).text.toString())) {
            null
        } else {
            findViewById<TextView>(R.id.startTime).text.toString()
        }
        mEndTime = if ("统计结束时间选择".equals(findViewById<TextView>(R.id.endTime).text.toString())) {
            null
        } else {
            findViewById<TextView>(R.id.endTime).text.toString()
        }
        // The result arrives through mRepairListLiveData, and failures arrive through
        // apiException.
        mViewModel
                .getRepairList(
                        mUserId,
                        mPage,
                        mCompanyId,
                        mCartId,
                        mStartTime,
                        mEndTime
                )
    }

    /**
     * Type 3 shows the fleet list and type 4 the vehicle list; any other type leaves the adapter's
     * data unchanged.
     */
    private fun showFindPeopleWindow(title: String, type: Int) {
        when (type) {
            3 -> mAdapter2.setNewData(mFleetItemList)
            4 -> mAdapter2.setNewData(cartItemList)
        }

        val view = View.inflate(this, R.layout.widget_secondary_classification, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.lv_examine_word)
        val cancel = view.findViewById<TextView>(R.id.tv_examine_word_cancel)
        val titleView = view.findViewById<TextView>(R.id.tv_examine_title)
        titleView.text = title

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter2
        // Width is 80% of the screen using integer math. For example, 1080 / 10 * 8 = 864 pixels.
        val peopleWindow = PopupWindow(
                view,
                ScreenUtils.getScreenWidth() / 10 * 8,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Gives the popup a background, which PopupWindow uses together with isOutsideTouchable to
        // dismiss on outside touches.
        peopleWindow.setBackgroundDrawable(ColorDrawable())
        peopleWindow.isFocusable = true
        peopleWindow.isOutsideTouchable = true
        peopleWindow.animationStyle = R.style.popup_style
        // Dims the activity to half opacity, and the dismiss listener below restores full opacity.
        setBackgroundAlpha(this, 0.5f)
        peopleWindow.showAtLocation(
                findViewById<ToolbarView>(R.id.Activity_Repair_Toolbar),
                Gravity.CENTER,
                0,
                0
        )
        cancel.setOnClickListener {
            peopleWindow.dismiss()
        }

        // This listener replaces any set by an earlier popup, so the type it captures is always
        // that of the popup currently showing.
        mAdapter2.setOnItemClickListener { _, _, position ->
            peopleWindow.dismiss()
            when (type) {
                3 -> {
                    findViewById<TextView>(R.id.FleetText).text = mFleetItemList[position].name
                    // Choosing a fleet clears the vehicle filter and text, because any earlier
                    // vehicle belonged to the previous fleet.
                    mCompanyId = mFleetItemList[position].nextId.toString()
                    mCartId = null
                    findViewById<TextView>(R.id.CartText).text = ""
                }
                4 -> {
                    findViewById<TextView>(R.id.CartText).text = cartItemList[position].name
                    mCartId = cartItemList[position].nextId.toString()
                }
            }
        }
        peopleWindow.setOnDismissListener {
            setBackgroundAlpha(this@ActivityRepairCreateOrderList, 1f)
        }
    }

    /**
     * 添 加 ViewModel
     */
    private fun initViewModel() {
        // A non-empty list opens the popup chosen by the flags. An empty list only sets the repair
        // list's empty view, and no popup appears.
        mViewModel2.mMotorcadeListLiveData.observe(this, Observer {
            if (it != null) {
                 if (!it.list.isEmpty()) {
                     if (isFleet && !isCart) {
                        this.mFleetItemList=it.list
                        showFindPeopleWindow("请选择车队", 3)
                     } else if (!isFleet && isCart) {
                         this.cartItemList=it.list
                         showFindPeopleWindow("请选择车辆", 4)
                     }
                } else {
                    mAdapter.setEmptyView(mNoData)
                }
            }
        })
        //获取修理厂信息
        mViewModel.mRepairInfoLiveData.observe(this, Observer {
            // Every emission opens the repair creation screen, whatever value it carries.
            startActivity(ActivityRepairCreate.newIndexIntent(this))
        })
        // 获取接车单数据
        mViewModel.mRepairListLiveData.observe(this, Observer {
            if (it != null) {
                // A null hasNextPage is treated as the last page, which disables load-more in
                // initData.
                isLoadMore = it.hasNextPage ?: false
                val items = it.list
                // An empty or null result clears all rows on any page and shows the empty view.
                if (items.isNullOrEmpty()) {
                    mData.clear()
                    mAdapter.setEmptyView(mNoData)
                    mAdapter.notifyDataSetChanged()
                } else {
                    initData(items)
                }
            } else {
                mData.clear()
                mAdapter.setEmptyView(mNoData)
                mAdapter.notifyDataSetChanged()
            }
            // Both animations are finished, because either a refresh or a load-more may have
            // started this request.
            findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh).finishLoadMore()
        })
        //接车单请求错误信息
        mViewModel.apiException.observe(this, Observer {
            // List request errors stop the spinners and show the error message as a toast.
            findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh).finishLoadMore()
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT)
                    .apply { show() }
                    .show()
        })
        //添加接车请求错误信息
        mViewModel2.apiException.observe(this, Observer {
            // Errors from fleet or vehicle requests also stop any running refresh or load-more.
            findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh).finishLoadMore()
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT)
                    .apply { show() }
                    .show()

        })
    }

    /**
     * 初 始 化 数 据
     * data 接 车 单 数 据
     */
    private fun initData(data: List<BeanRepairItem>) {
        // Page 1 replaces the rows and later pages append. mPage still holds the page just
        // requested, because it advances only after this check.
        if (mPage == 1) {
            mAdapter.replaceData(data)
        } else {
            mAdapter.addData(data)
        }

        if (isLoadMore) {
            // For example, page 1 arrives with hasNextPage true, so mPage becomes 2 and the next
            // load-more asks for page 2. A false flag keeps mPage and turns load-more off.
            mPage++
            findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh).setEnableLoadMore(true)
        } else {
            findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh).setEnableLoadMore(false)
        }
    }

    /**
     * 请 求 错 误 ， 获 取 修 理 厂 信 息 未 获 取 到 数 据 ， 跳 转 完 善 信 息 界 面
     */
    override fun detailError(netError: NetError): Boolean {
        // A repair-info request failing with this exact message shows a toast and opens
        // ActivityUserAttest in mode 3 with the stored attest data. It returns true instead of
        // deferring to BaseActivity.
        if (netError.tag == "GET_REPAIR_INFO" && netError.error.message == "未获取到数据") {
            Toast.makeText(App.mApplication, "请先完善修理厂信息！", Toast.LENGTH_LONG)
                    .apply { show() }
            startActivity(
                    ActivityUserAttest.newIndexIntent(
                            this,
                            3, mAppViewModel.mIsLogin.value?.mAttestData,
                            false
                    )
            )
            return true
        }
        return super.detailError(netError)
    }

    /**
     * 请 求 中 ， 获 取 修 理 厂 信 息 时 返 回 false ， 其 余 请 求 不 显 示 时 结 束 刷 新
     */
    override fun detailLoading(netLoad: NetLoad): Boolean {
        // Repair-info loading returns false. Other requests return true and stop the refresh
        // animations when their load state is not being shown.
        if (netLoad.tag == "GET_REPAIR_INFO") {
            return false
        } else {
            if (!netLoad.isShow) {
                findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.Activity_Repair_Refresh).finishLoadMore()
            }
            return true
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_repair_list

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context, type: Boolean): Intent {
            val intent = Intent(context, ActivityRepairCreateOrderList::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }
}
