/*
 * Shows a driver's consumption records for a chosen time range, loaded page by page through
 * AInventoryViewModel. initView wires the toolbar, the debounced clicks that open the driver popup
 * or the shared time picker, and the refresh layout. When a login exists, it also asks for the
 * driver list. Observers in initViewModel fill driverItemList for the popup and pass result pages
 * to initData, which either replaces or appends rows and advances mPage. getData checks the start
 * time, end time and driver before getDriverConsumeInfoList sends them with mPage and a page size
 * of 15.
 */
package com.torritia.tianding.view.activity.business.logistics

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.app.utils.setBackgroundAlpha
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.AInventoryViewModel
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.activity.business.inventory.bean.DriverConsumeData
import com.torritia.tianding.view.activity.business.repair.ActivityRepairCreateOrderDetail
import com.torritia.tianding.view.adapter.AdapterDialogStringList
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_maintenance_supervision.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

@Suppress("OVERRIDE_DEPRECATION")
class ActivityMaintenanceSupervision : BaseActivity() {
    private val mData: MutableList<DriverConsumeData> by lazy { mutableListOf() }
    private val mViewModel by lazy { getViewModel<AInventoryViewModel>() }
    /**
     * Tells the shared mTimePicker which label to write into. Each time label's click handler sets
     * it before calling show().
     */
    private var isPickingStartTime: Boolean = false
    /**
     * Starts at 0, which getData treats the same as null: no driver has been chosen yet.
     */
    private var driverId: Int? = 0
    /**
     * The driver-list observer appends to this list. The popup shows it, and its item click reads
     * it by position.
     */
    private var driverItemList: MutableList<BeanIdNameList> = mutableListOf()

    /**
     * Copied from the labels only when getData passes its checks. Refresh and load-more reuse the
     * last copied values.
     */
    private var mStartTime: String? = null
    private var mEndTime: String? = null

    public override fun getLayoutId(): Int {
        return R.layout.activity_maintenance_supervision
    }


    override fun initView() {
        Activity_MaintenanceSupervision_toolbar.setLeftClick {
            finish()
        }
        // clicks within 800 ms of the previous one are ignored
        fastLayout.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A view that implements Checkable skips the 800 ms window and handles every click.
            if (currentTimeMillis - fastLayout.lastClickTime > 800L || fastLayout is Checkable) {
                fastLayout.lastClickTime = currentTimeMillis
                showFindPeopleWindow("请选择驾驶员")
            }
        }
        startTime.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - startTime.lastClickTime > 800L || startTime is Checkable) {
                startTime.lastClickTime = currentTimeMillis
                isPickingStartTime = true
                mTimePicker.show()
            }
        }
        endTime.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - endTime.lastClickTime > 800L || endTime is Checkable) {
                endTime.lastClickTime = currentTimeMillis
                isPickingStartTime = false
                mTimePicker.show()
            }
        }
        find.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - find.lastClickTime > 800L || find is Checkable) {
                find.lastClickTime = currentTimeMillis
                // Going back to page 1 makes initData replace the rows instead of appending to
                // them.
                mPage = 1
                getData()
            }
        }
        // The driver list is requested only if login data exists. Without it, the popup list stays
        // empty.
        mAppViewModel.mIsLogin.value?.mLoginData?.let {
            mViewModel.getDriverListData(it.userId)
        }
        showCarList.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - showCarList.lastClickTime > 800L || showCarList is Checkable) {
                showCarList.lastClickTime = currentTimeMillis
                showFindPeopleWindow("请选择驾驶员")
            }
        }
        initViewModel()
        // Requests mPage, which initData already advanced after the previous page arrived.
        Activity_maintenance_supervision_Refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getDriverConsumeInfoList()

            }

            // Resets the labels to their placeholder text, so a later Find needs both times chosen
            // again. The refresh request itself still uses the previous mStartTime, mEndTime and
            // driverId.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                startTime.text = "统计开始时间选择"
                endTime.text = "统计结束时间选择"
                mData.clear()
                mAdapterReconciliationList.replaceData(mData)
                getDriverConsumeInfoList()
            }
        })
        ActivityDriverRecyclerView.layoutManager = LinearLayoutManager(this)
        ActivityDriverRecyclerView.adapter = mAdapterReconciliationList
        // Opens the repair order detail screen, passing the tapped record's id as a string.
        mAdapterReconciliationList.setOnItemClickListener { adapter, view, position ->
            val data: DriverConsumeData = adapter?.data?.get(position) as DriverConsumeData
            startActivity(
                ActivityRepairCreateOrderDetail.newIndexIntent(
                    this,
                    data.id.toString()
                )
            )
        }
    }


    private fun initViewModel() {
        // Builds popup entries from the driver list. An entry is added only if it has both an id
        // and a name.
        mViewModel.mDriverListLiveData.observe(this, { mDriverList ->
            mDriverList?.list?.let { it ->
                if (it.isEmpty()) {
                    // An empty list returns early and leaves driverItemList unchanged.
                    return@observe
                }
                it.forEach {
                    // The id is converted with toInt(). The other six BeanIdNameList arguments are
                    // passed as null.
                    it.id?.let { it1 ->
                        val mBean = it.name?.let { it2 ->
                            BeanIdNameList(
                                it1.toInt(),
                                it2,
                                null, null, null, null, null, null
                            )
                        }
                        mBean?.let { it2 ->
                            driverItemList.add(
                                it2
                            )
                        }
                    }
                }
            }
        })
        // Handles each result page. isLoadMore compares totalPage with mPage before initData
        // increments mPage. For example, with totalPage 3 and mPage 1 it is true and mPage becomes
        // 2. With mPage 3 it is false, and load-more is switched off. totalPage!! throws if the
        // response has no totalPage.
        mViewModel.mDriverConsumeInfoList.observe(this, { info ->
            info?.let {
                if (info.list.isNotEmpty()) {
                    Activity_maintenance_supervision_Refresh.finishRefresh()
                    isLoadMore = it.totalPage!! > mPage
                    initData(info.list)
                } else {
                    Activity_maintenance_supervision_Refresh.finishRefresh()
                    Activity_maintenance_supervision_Refresh.finishLoadMore()
                    mData.clear()
                    mAdapterReconciliationList.replaceData(mData)
                    mAdapterReconciliationList.notifyDataSetChanged()
                }
                // The amount summary is set whether the page is empty or not.
                maintenanceCount.text =
                    "使用总额度:${it.allAmount}\n已结算额度:${it.hadSettlementAmount}\n未结算额度:${it.noSettlementAmount}"
                // Shows loaded rows over total rows, for example 15/42 after the first page.
                Activity_MaintenanceSupervision_toolbar.mRightTextString =
                    "${mAdapterReconciliationList.data.size}/${it.totalRows}"
            } ?: kotlin.run {
                Activity_maintenance_supervision_Refresh.finishRefresh()
                Activity_maintenance_supervision_Refresh.finishLoadMore()
                mData.clear()
                mAdapterReconciliationList.replaceData(mData)
                mAdapterReconciliationList.notifyDataSetChanged()
            }
        })
        // On an API error, the rows stay as they are. Only a toast is shown and both spinners are
        // stopped.
        mViewModel.apiException.observe(this, {
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).show()
            Activity_maintenance_supervision_Refresh.finishRefresh()
            Activity_maintenance_supervision_Refresh.finishLoadMore()
        })
    }

    /**
     * Built over mData, the same list that the refresh and empty-result paths clear.
     */
    private val mAdapterReconciliationList: AdapterDriverConsume by lazy {
        AdapterDriverConsume(
            this,
            mData
        )
    }

    var mPage: Int = 1
    /**
     * Written by the result observer just before initData reads it.
     */
    private var isLoadMore = true
    private var choose = true
    /**
     * Page 1 replaces the adapter's data. Later pages end the load-more spinner and are appended.
     * mPage moves forward only while more pages remain.
     */
    private fun initData(list: List<DriverConsumeData>) {
        if (mPage == 1) {
            mAdapterReconciliationList.replaceData(list)
        } else {
            Activity_maintenance_supervision_Refresh.finishLoadMore()
            mAdapterReconciliationList.addData(list)
        }
        if (isLoadMore) {
            mPage++
            Activity_maintenance_supervision_Refresh.setEnableLoadMore(true)
        } else {
            Activity_maintenance_supervision_Refresh.setEnableLoadMore(false)
        }
    }

    /*时间选择器*/
    val mTimePicker: TimePickerView by lazy {
        // One picker serves both labels. It writes TimeUtils.date2String(date) into the label
        // chosen by isPickingStartTime. The six true flags show every field from year to second.
        TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            if (isPickingStartTime) {
                findViewById<TextView>(R.id.startTime).text = TimeUtils.date2String(date)
            } else {
                findViewById<TextView>(R.id.endTime).text = TimeUtils.date2String(date)
            }
        })
            .setType(booleanArrayOf(true, true, true, true, true, true))// 默认全部显示
            .build()
    }


    /**
     * 刷选
     */

    internal fun getData() {
        // A label that still shows its placeholder counts as not chosen. The start time is checked
        // first, then the end time, then the driver.
        if ("统计开始时间选择" == startTime.text.toString()) {
            val toast = Toast.makeText(App.mApplication, "请选择统计开始时间", Toast.LENGTH_SHORT)
            toast.show()
            toast.show()
            return
        }
        mStartTime = startTime.text.toString()
        if ("统计结束时间选择" == endTime.text.toString()) {
            val toast = Toast.makeText(App.mApplication, "请选择统计结束时间", Toast.LENGTH_SHORT)
            toast.show()
            toast.show()
            return
        }
        mEndTime = endTime.text.toString()


        // Only this check also ends the refresh spinner.
        if (driverId == null || driverId == 0) {
            val toast = Toast.makeText(App.mApplication, "请选择车辆或驾驶员", Toast.LENGTH_SHORT)
            toast.show()
            toast.show()
            Activity_maintenance_supervision_Refresh.finishRefresh()
            return
        }
        getDriverConsumeInfoList()
    }

    private val mAdapter: AdapterDialogStringList by lazy {
        AdapterDialogStringList(
            driverItemList
        )
    }

    /**
     * Opens a centred popup listing driverItemList. The activity is dimmed to 0.5 while it is
     * open, and the dismiss listener restores it to 1.
     */
    internal fun showFindPeopleWindow(title: String) {
        // mAdapter is rebound to the current driverItemList on each opening, so drivers that
        // loaded later appear.
        mAdapter.setNewData(driverItemList)
        val context = this
        val conentView: View = View.inflate(context, R.layout.widget_secondary_classification, null)
        val lvItemList: RecyclerView = conentView.findViewById(R.id.lv_examine_word)
        val tv_examine_cancel: TextView = conentView.findViewById(R.id.tv_examine_word_cancel)
        val tv_examine_title: TextView = conentView.findViewById(R.id.tv_examine_title)
        tv_examine_title.text = title
        lvItemList.layoutManager = LinearLayoutManager(context)
        lvItemList.adapter = mAdapter
        val logisticsWindow =
            PopupWindow(conentView, ScreenUtils.getScreenWidth() / 10 * 8, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With a background drawable set and outside touches enabled, tapping outside the popup
        // dismisses it.
        logisticsWindow.setBackgroundDrawable(ColorDrawable())
        logisticsWindow.isFocusable = true
        logisticsWindow.isOutsideTouchable = true
        logisticsWindow.animationStyle = R.style.popup_style
        setBackgroundAlpha(context, 0.5f)
        logisticsWindow.showAtLocation(Activity_MaintenanceSupervision_toolbar, Gravity.CENTER, 0, 0)
        tv_examine_cancel.setOnClickListener {
            logisticsWindow.dismiss()
        }
        // Reads the name and id from driverItemList at the tapped position. This works because
        // mAdapter was given that same list.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            logisticsWindow.dismiss()
            driverName.text = driverItemList[position].name
            driverId = driverItemList[position].id

        }
        logisticsWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                setBackgroundAlpha(context, 1f)
            }
        })
    }

    /**
     * Asks for 15 rows. mStartTime and mEndTime stay null until getData has passed its checks
     * once.
     */
    private fun getDriverConsumeInfoList() {
        mViewModel.getDriverConsumeInfoList(
            driverId,
            mStartTime,
            mEndTime,
            mPage, 15
        )
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityMaintenanceSupervision::class.java)
        }
    }
}
