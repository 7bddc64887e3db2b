/*
 * Shows a paged, date-filtered list of inventory orders for one of four payment or collection
 * modes, and lets the user settle an order through a popup. The mode comes from the "type" extra
 * that newIndexIntent sets. initView reads it, titles the toolbar, and wires the date pickers,
 * list and refresh layout. It then registers the view-model observers and finally starts a
 * refresh. getData sends a page request through AInventoryViewModel only once both dates are set.
 * The findAllPage observer hands the rows to initData, which replaces or appends adapter data and
 * advances mPage, while a successful settlement dismisses the popup and reloads from page 1.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.adapter.AdapterInventoryListForPay
import com.torritia.tianding.view.activity.business.inventory.bean.BeanEditArrearsStatus
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.widget.ToolbarView
import com.torritia.tianding.view.widget.dialog.DialogInventoryPay
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Date

//***生产配件出入库收款列表***
class ActivityPayAndReceive : BaseActivity() {
    //1是配件入库付款 2是配件出库收款  3是生产材料入库付款  4是生产材料出库收款
    private var type: Int = 0

    override fun initView() {
        // Defaults to 0 when the extra is missing. No title branch and no getData branch matches
        // 0, so in that case no request is ever sent.
        type = intent.getIntExtra("type", 0)

        when (type) {
            1 -> findViewById<ToolbarView>(R.id.Activity_pay_toolbar).setMTitleText("配件入库付款")
            2 -> findViewById<ToolbarView>(R.id.Activity_pay_toolbar).setMTitleText("配件出库收款")
            3 -> findViewById<ToolbarView>(R.id.Activity_pay_toolbar).setMTitleText("生产材料入库付款")
            4 -> findViewById<ToolbarView>(R.id.Activity_pay_toolbar).setMTitleText("生产材料出库收款")
        }

        findViewById<ToolbarView>(R.id.Activity_pay_toolbar).setLeftClick {
            finish()
        }

        findViewById<TextView>(R.id.startTime).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                //800毫秒内的重复点击不处理
                if (currentTimeMillis - getLastClickTime() > 800 || this is Checkable) {
                    setLastClickTime(currentTimeMillis)
                    // The same mTimePicker serves both fields, so this flag must be set before
                    // show() to send the picked date to startTime rather than endTime.
                    isL = true
                    mTimePicker.show()
                }
            }
        }

        findViewById<TextView>(R.id.endTime).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                //800毫秒内的重复点击不处理
                if (currentTimeMillis - getLastClickTime() > 800 || this is Checkable) {
                    setLastClickTime(currentTimeMillis)
                    // False routes the next picker selection into endTime.
                    isL = false
                    mTimePicker.show()
                }
            }
        }

        // The loading layout stays as the empty view until a result arrives, then the observers
        // swap in mNoData. This is also the first access to the lazy adapter, which captures type
        // once, so it must stay after type is read above.
        mAdapterInventoryList.setEmptyView(mLoading)

        findViewById<RecyclerView>(R.id.RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@ActivityPayAndReceive)
            adapter = mAdapterInventoryList
        }

        findViewById<SmartRefreshLayout>(R.id.Activity_payAndReceive_Refresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Reuses mPage, which initData has already advanced past the last loaded page;
                    // after page 1 arrives with more pages, this requests page 2.
                    getData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to page 1 makes initData replace the rows instead of appending
                    // them.
                    mPage = 1
                    getData()
                }

            })

        //初始化请求
        initViewModel()

        //设置条目点击事件
        mAdapterInventoryList.setOnItemClickListener { _, _, position: Int ->
            val orId = mAdapterInventoryList.data[position]
            // id!! throws if the row has no id. The id becomes the second value of
            // BeanEditArrearsStatus, and the whole row is passed to the dialog.
            newMd(orId.id!!, mAdapterInventoryList.data[position]).show()
        }

        findViewById<Button>(R.id.btmFind).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                //800毫秒内的重复点击不处理
                if (currentTimeMillis - getLastClickTime() > 800 || this is Checkable) {
                    setLastClickTime(currentTimeMillis)
                    // A new search with the chosen dates always restarts from the first page.
                    mPage = 1
                    getData()
                }
            }
        }

        // This triggers onRefresh, which sends no request until both dates are chosen.
        findViewById<SmartRefreshLayout>(R.id.Activity_payAndReceive_Refresh).autoRefresh()
    }

    //声明一个弹窗
    private var md: BasePopupView? = null

    //创建一个处理付款以及收款的弹窗的方法
    private fun newMd(
        i: Int,
        data: BeanInventoryInfo
    ): BasePopupView {
        // The popup is kept in md so the settlement observer can dismiss it after a success, and
        // each item click builds a new one that overwrites md. mIsLogin must hold a value, since
        // !! throws otherwise.
        md = XPopup.Builder(this)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(
                DialogInventoryPay(
                    this,
                    mViewModel,
                    BeanEditArrearsStatus(
                        mAppViewModel.mIsLogin.value!!.mLoginData.userId.toLong(),
                        i
                    ),
                    data
                )
            )
        return md as BasePopupView
    }

    //创建一个请求类
    private val mViewModel by lazy { getViewModel<AInventoryViewModel>() }


    /**
     * Registers the observers before the autoRefresh at the end of initView, so the first page
     * result already has a listener; all are bound to this activity's lifecycle.
     */
    private fun initViewModel() {
        //处理请求
        mViewModel.editPartsRecordExtendOrderByArrearsByOk.observe(this, {
            // The edit result is compared with a fixed success string, and any other value,
            // including null, takes the failure branch.
            if ("成功" == it) {
                md?.dismiss()
                md = null
                val toast = Toast.makeText(App.mApplication, "处理成功", Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
                // After a success the list reloads from page 1 so it reflects the server state
                // after the settlement.
                mPage = 1
                getData()
            } else {
                val toast = Toast.makeText(App.mApplication, "处理失败", Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
            }

        })

        //列表请求成功后需要处理的逻辑
        mViewModel.findAllPage.observe(this, {
            //数据为空
            if (it == null) {
                // A null result clears the rows and shows the no-data view, but isLoadMore and the
                // load-more switch keep their previous values.
                mAdapterInventoryList.data.clear()
                //关闭下拉刷新
                findViewById<SmartRefreshLayout>(R.id.Activity_payAndReceive_Refresh).finishRefresh()
                //更新数据
                mAdapterInventoryList.notifyDataSetChanged()
                //判断是否有数据
                mAdapterInventoryList.setEmptyView(mNoData)
                return@observe
            }
            //判断当前页是否为有下一页,如果是有的,修改提款状态为true
            isLoadMore = it.pageList?.hasNextPage ?: false

            // isNullOrEmpty covers both a missing pageList and an empty list. This branch clears
            // every row even when the request was for a later page.
            if (it.pageList?.list.isNullOrEmpty()) {
                mAdapterInventoryList.setEmptyView(mNoData)
                mAdapterInventoryList.data.clear()
                //关闭下拉刷新
                findViewById<SmartRefreshLayout>(R.id.Activity_payAndReceive_Refresh).finishRefresh()
                //更新数据
                mAdapterInventoryList.notifyDataSetChanged()
                //更新数据后判断是否有数据
                mAdapterInventoryList.setEmptyView(mNoData)
                return@observe
            }
            //初始化数据
            it.pageList?.list?.let { list -> initData(list) }
            // The summary line always shows the server's order total and price. The material modes
            // 3 and 4 leave out the quantity count.
            when (type) {
                //配件入库付款
                1 -> {
                    findViewById<TextView>(R.id.count).text = "未支付订单数: ${it.pageList?.total};" +
                            "入库配件数量:${it.count};" +
                            "入库配件总价:${it.countPrice}"
                }
                //配件出库收款
                2 -> {
                    findViewById<TextView>(R.id.count).text = "未支付订单数: ${it.pageList?.total};" +
                            "出库配件数量:${it.count};" +
                            "出库配件总价:${it.countPrice}"
                }
                //生产材料入库付款
                3 -> {
                    findViewById<TextView>(R.id.count).text = "未支付订单数: ${it.pageList?.total};" +
                            "入库材料总价:${it.countPrice}"
                }
                //生产材料出库收款
                4 -> {
                    findViewById<TextView>(R.id.count).text = "未支付订单数: ${it.pageList?.total};" +
                            "出库材料总价:${it.countPrice}"
                }
            }
            //关闭下拉刷新
            findViewById<SmartRefreshLayout>(R.id.Activity_payAndReceive_Refresh).finishRefresh()
            // Shows loaded rows over the server total, e.g. 20 rows loaded of 45 gives "20/45". It
            // is read after initData, so it includes the page just added.
            findViewById<ToolbarView>(R.id.Activity_pay_toolbar).setMRightTextString("${mAdapterInventoryList.data.size}/" + "${it.pageList?.total}")
        })

        //错误的监听
        mViewModel.apiException.observe(this, {
            // A failed request swaps the loading view for the no-data view and shows the error
            // message.
            mAdapterInventoryList.setEmptyView(mNoData)
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).show()
        })

        mViewModel.apiLoading.observe(this, {
            // When loading ends, both the refresh and load-more spinners are closed, because the
            // findAllPage observer only closes the refresh one.
            if (!it.isShow) {
                //关闭下拉刷新
                findViewById<SmartRefreshLayout>(R.id.Activity_payAndReceive_Refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.Activity_payAndReceive_Refresh).finishLoadMore()
            } else {
                hideLoading()
            }

        })

    }

    /**
     * Built on first access from mAlDataList and the value type has at that moment.
     */
    private val mAdapterInventoryList: AdapterInventoryListForPay by lazy {
        AdapterInventoryListForPay(this, mAlDataList, type)
    }

    internal fun getData() {
        // Placeholder text means no date was picked, and the previous mStartTime is kept. Once a
        // date has been chosen it stays in use for every later request.
        if ("统计开始时间选择" != findViewById<TextView>(R.id.startTime).text.toString()) {
            mStartTime = findViewById<TextView>(R.id.startTime).text.toString()
        }

        if ("统计结束时间选择" != findViewById<TextView>(R.id.endTime).text.toString()) {
            mEndTime = findViewById<TextView>(R.id.endTime).text.toString()
        }

        // Without both dates the pull spinner is stopped here, since the returns below skip the
        // request whose response would otherwise stop it.
        if (null == mStartTime || null == mEndTime) {
            findViewById<SmartRefreshLayout>(R.id.Activity_payAndReceive_Refresh).finishRefresh()
        }

        // The two branches differ only in the fourth argument: 2 for types 2 and 4, and 1 for
        // types 1 and 3. The third argument is 1 for types 1 and 2 and 3 otherwise. For example,
        // type 4 sends (userId, mPage, 3, 2, 2, start, end) and type 1 sends (userId, mPage, 1, 1,
        // 2, start, end).
        when (type) {
            2, 4 -> {
                if (null == mStartTime || null == mEndTime) {
                    return
                }
                mViewModel.findPartsRecordExtendOrderByParamentAllPage(
                    mAppViewModel.mIsLogin.value!!.mLoginData.userId.toLong(),
                    mPage,
                    if (type == 1 || type == 2) {
                        1
                    } else {
                        3
                    },
                    2,
                    2,
                    mStartTime!!,
                    mEndTime!!
                )
            }

            1, 3 -> {
                if (null == mStartTime || null == mEndTime) {
                    return
                }
                mViewModel.findPartsRecordExtendOrderByParamentAllPage(
                    mAppViewModel.mIsLogin.value!!.mLoginData.userId.toLong(),
                    mPage,
                    if (type == 1 || type == 2) {
                        1
                    } else {
                        3
                    },
                    1,
                    2,
                    mStartTime!!,
                    mEndTime!!
                )
            }
        }

    }

    //空数据
    private val mNoData: View by lazy {
        // Inflated once through lazy and reused each time the list is empty.
        return@lazy getRecyclerViewDefaultLayout(
            this,
            findViewById(R.id.RecyclerView),
            R.layout.recycler_null
        )
    }

    //请求出错
    private val mErrorLoad: View by lazy {
        return@lazy getRecyclerViewDefaultLayout(
            this,
            findViewById(R.id.RecyclerView),
            R.layout.recycler_error
        )
    }

    //请求中
    private val mLoading: View by lazy {
        return@lazy getRecyclerViewDefaultLayout(
            this,
            findViewById(R.id.RecyclerView),
            R.layout.recycler_loading
        )
    }

    //列表数据
    private var mAlDataList: MutableList<BeanInventoryInfo> = mutableListOf()

    //页数
    internal var mPage = 1

    //是否要加载的更多
    private var isLoadMore = true

    private fun initData(data: MutableList<BeanInventoryInfo>) {
        // Page 1 replaces the adapter data, while later pages are appended to it.
        if (mPage == 1) {
            mAdapterInventoryList.setNewData(data)
        } else {
            mAdapterInventoryList.addData(data)
        }

        // Example: page 1 with hasNextPage true moves mPage to 2 and enables load-more. The last
        // page leaves mPage unchanged and disables load-more, so onLoadMore cannot request past
        // the end.
        if (isLoadMore) {
            ++mPage
            findViewById<SmartRefreshLayout>(R.id.Activity_payAndReceive_Refresh).setEnableLoadMore(
                true
            )
        } else {
            findViewById<SmartRefreshLayout>(R.id.Activity_payAndReceive_Refresh).setEnableLoadMore(
                false
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pay_and_receive

    //开始查询时间
    private var mStartTime: String? = null

    //结束查询时间
    private var mEndTime: String? = null

    //是查询时间还是结束查询时间
    internal var isL = false
    //初始化时间选择器
    internal val mTimePicker: TimePickerView by lazy {
        // Writes the formatted date into whichever field isL selects, and getData later reads that
        // text back as the query bound. The setType flags show year, month and day and hide hour,
        // minute and second.
        TimePickerBuilder(this, OnTimeSelectListener { date: Date, _ ->
            if (isL) {
                findViewById<TextView>(R.id.startTime).text = TimeUtils.date2String(date)
            } else {
                findViewById<TextView>(R.id.endTime).text = TimeUtils.date2String(date)
            }
        }).setType(
            booleanArrayOf(
                true,
                true,
                true,
                false,
                false,
                false
            )
        ).build()
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context, type: Int): Intent {
            return Intent(context, ActivityPayAndReceive::class.java).apply {
                putExtra("type", type)
            }
        }
    }

}
