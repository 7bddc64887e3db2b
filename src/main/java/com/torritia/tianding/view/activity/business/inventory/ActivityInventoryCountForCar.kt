/*
 * Queries paged usage records for one chosen driver and one material unit, optionally bounded by a
 * start and end time and split by a two-way radio choice, and lists them with running totals.
 * initView wires the widgets and asks the view model for the driver and unit lists. A popup picker
 * fills mDriverId or mUnitId, and getData checks both before requesting a page. The observer on
 * byJiaMaxParamentPage writes the totals and hands the rows to initData. initData uses the shared
 * mPage and isLoadMore to decide whether to replace or append rows and whether another page can be
 * loaded.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.torritia.tianding.app.utils.setBackgroundAlpha
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.result.ResultStreamCompanyList
import com.torritia.tianding.net.NetError
import com.torritia.tianding.view.activity.business.inventory.adapter.AdapterForCar
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory
import com.torritia.tianding.view.activity.business.inventory.bean.ResultCategoryListData
import com.torritia.tianding.view.adapter.AdapterDialogStringList
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_inventory_count_for_car.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.jvm.JvmStatic

class ActivityInventoryCountForCar : BaseActivity(), View.OnClickListener {

    /**
     * Lazy, so the view model is resolved on first use inside initView, after the activity exists.
     */
    private val mViewModel: AInventoryViewModel by lazy {
        getViewModel<AInventoryViewModel>()
    }


    companion object {

        @JvmStatic
        fun newIndexIntent(context: Context, type: Int): Intent {
            val intent = Intent(context, ActivityInventoryCountForCar::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }

    //时间选择器
    internal val mTimePicker: TimePickerView by lazy {
        // One picker serves both time fields, and isStartTime picks which TextView receives the
        // formatted date, so each field sets that flag before calling show(). All six date and
        // time columns are enabled.
        TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            if (isStartTime) {
                startTime.text = TimeUtils.date2String(date)
            } else {
                endTime.text = TimeUtils.date2String(date)
            }
        }).setType(booleanArrayOf(
            true, true, true,
            true, true, true
        )).build()
    }
    /**
     * Copied from the time fields in getData only when their text differs from the fixed prompt
     * text. Empty values are sent as null.
     */
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    internal var isStartTime = false
    private var mType: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_inventory_count_for_car
    }

    private var type: Int = 0

    override fun initView() {
        // Read first because the title and label changes below depend on it.
        mType = intent.getIntExtra("type", 0)
        Activity_car_toolbar.setLeftClick { finish() }
        //车辆运维统计
        if (mType == 2) {
            Activity_car_toolbar.setMTitleText("车辆运维统计")
            inventory_car2.text = "运维使用量"
            inventory_car3.text = "运维总价格"
        }
        //开始时间
        startTime.singleClick {
            isStartTime = true
            mTimePicker.show()
        }
        //结束时间
        endTime.singleClick {
            isStartTime = false
            mTimePicker.show()
        }
        //车辆列表
        ActivityCarRecyclerView.layoutManager = LinearLayoutManager(this)
        // The first access creates the adapter over the still-empty mData.
        ActivityCarRecyclerView.adapter = mAdapterInventoryList
        showCarList.singleClick {
            showFindPeopleWindow("请选择驾驶员", 3)
        }
        //初始化数据
        initViewModel()

        //点击统计
        btmCount.singleClick {
            // Resetting to page 1 makes the result replace the list instead of appending to it.
            mPage = 1
            getData()
        }

        //点击选择条件
        chooseImage.singleClick(this)
        chooseText.singleClick(this)
        selectOutImage.singleClick(this)
        selectOutText.singleClick(this)
        //物料单位
        unitImageOut.singleClick(this)

        //获取物料单位类型
        mAppViewModel.mIsLogin.value?.let {
            it.mLoginData?.userId?.let {
                mViewModel.findPartsSslType(it)
            }
        }
        //获取司机
        mAppViewModel.mIsLogin.value?.let {
            it.mLoginData?.userId?.let {
                mViewModel.getDriverListData(it)
            }
        }
        Activity_car_Refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more reuses mPage, which initData already advanced after the last page that
                // reported more data. Refresh starts again from page 1.
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                getData()
            }
        })
    }



    /**
     * Requests page mPage for the chosen driver and unit. It sends the user id twice, the page,
     * the unit id, the driver id, 1 or 2 from choose, the constant 3, and the two times, with an
     * empty time sent as null. If no driver or no unit is chosen, it shows a toast and sends no
     * request.
     */
    internal fun getData() {
        if ("统计开始时间选择" != startTime.text.toString()) {
            mStartTime = startTime.text.toString()
        }
        if ("统计结束时间选择" != endTime.text.toString()) {
            mEndTime = endTime.text.toString()
        }
        //车辆统计
        if (mDriverId != 0 && mDriverId != null) {
            mDriverId?.let {
                //车辆物料统计
                if (mUnitId != 0 && mUnitId != null) {
                    mDriverId?.let {
                        mViewModel.findPartsRecordExtendOrderByJiaMaxParamentPage(
                            mAppViewModel.mIsLogin.value!!.mLoginData.userId,
                                mAppViewModel.mIsLogin.value!!.mLoginData.userId,
                                mPage, mUnitId, it, if (choose) 1 else 2, 3,
                                if (mStartTime.isNullOrEmpty()) null else mStartTime,
                                if (mEndTime.isNullOrEmpty()) null else mEndTime
                        )
                    }
                } else {
                    val toast = Toast.makeText(App.mApplication, "请选择单位", Toast.LENGTH_SHORT)
                    toast.show()
                    toast.show()
                    // Both indicators are stopped here, because no request is made and no
                    // result will arrive to stop them.
                    Activity_car_Refresh.finishRefresh()
                    Activity_car_Refresh.finishLoadMore()
                }
            }
        } else {
            val toast = Toast.makeText(App.mApplication, "请选择车辆或驾驶员", Toast.LENGTH_SHORT)
            toast.show()
            toast.show()
            Activity_car_Refresh.finishRefresh()
            Activity_car_Refresh.finishLoadMore()
        }

    }


    //初始化viewModel
    private fun initViewModel() {
        //驾驶员列表初始化
        mViewModel.mDriverListLiveData.observe(this,
            Observer<ResultStreamCompanyList> {
                // Each delivered list is appended to driverItemList. Entries whose id or name is
                // null are skipped, and the id is narrowed with toInt().
                it?.let {
                    if (it.list.isNotEmpty()) {
                        it.list.forEach {
                            it.id?.let { id ->
                                val bean =  it.name?.let {
                                    BeanIdNameList(id.toInt(), it, null, null, null, null, null, null)
                                }
                                bean?.let {
                                    driverItemList.add(it)
                                }
                            }

                        }
                    }
                }

            }
        )

        mViewModel.findPartsSslType.observe(this,
            Observer<ResultCategoryListData> {
                it?.let {
                    if (it.list.isNotEmpty()) {
                        // An empty result leaves the previous unit list in place.
                        unitItemList = it.list
                    }
                }
            }
        )

        mViewModel.byJiaMaxParamentPage.observe(this,
            Observer<ResultBeanInventory> {
                if (it != null) {
                    // A missing pageList or hasNextPage counts as no further pages. This value is
                    // stored before initData reads it.
                    isLoadMore = it?.pageList?.hasNextPage?: false
                    // A non-empty page updates the totals and feeds initData. An empty first page
                    // or a null result clears the adapter and blanks the totals.
                    if (it?.pageList?.list.isNullOrEmpty().not()) {
                        inventory_car2.text = "运载次数:${it?.pageList?.total}"
                        inventory_car3.text = "运载总量:${ it?.count}"
                        it?.pageList?.list?.let { list ->
                            initData(list)
                        }
                    } else if (mPage == 1) {
                        inventory_car2.text = "运载次数:"
                        inventory_car3.text =  "运载总量:"
                        mAdapterInventoryList.data.clear()
                        mAdapterInventoryList.notifyDataSetChanged()
                    }

                } else {
                    mAdapterInventoryList.data.clear()
                    mAdapterInventoryList.notifyDataSetChanged()
                    inventory_car2.text = "运载次数:"
                    inventory_car3.text =  "运载总量:"
                }
                // Every result, empty or not, ends both refresh and load-more indicators.
                Activity_car_Refresh.finishRefresh()
                Activity_car_Refresh.finishLoadMore()
            }
        )

        // A network error shows its message and stops both indicators, and mPage is left
        // unchanged.
        mViewModel.apiException.observe(this, Observer<NetError> {
            val toast: Toast =
                Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT);
            toast.show()
            Activity_car_Refresh.finishRefresh()
            Activity_car_Refresh.finishLoadMore()
        })
    }

    //选择弹窗
    private val mAdapter: AdapterDialogStringList by lazy {
        // One adapter is shared by both pickers. showFindPeopleWindow swaps its data to the driver
        // or unit list each time it opens.
        AdapterDialogStringList(driverItemList)
    }
    /**
     * One-based number of the next page to request. initData increments it after each page that
     * reports more data.
     */
    internal var mPage = 1
    /**
     * kind 3 picks a driver and kind 4 picks a material unit. Any other kind shows the adapter's
     * current data, and its clicks set nothing.
     */
    internal fun showFindPeopleWindow(title: String, kind: Int) {
        when (kind) {
            3 -> mAdapter.setNewData(driverItemList)
            4 -> mAdapter.setNewData(unitItemList)
        }
        val inflate = View.inflate(this, R.layout.widget_secondary_classification, null)
        val recyclerView = inflate.findViewById<RecyclerView>(R.id.lv_examine_word)
        val cancel = inflate.findViewById<TextView>(R.id.tv_examine_word_cancel)
        inflate.findViewById<TextView>(R.id.tv_examine_title).text = title
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // The width is 80% of the screen, computed with integer division first. A 1085 px screen
        // gives 1085 / 10 = 108, then 108 * 8 = 864 px.
        val peopleWindow = PopupWindow(
            inflate,
            ScreenUtils.getScreenWidth() / 10 * 8, ViewGroup.LayoutParams.WRAP_CONTENT)

        //设置点击弹窗外隐藏自身 前提是面板设置背景
        peopleWindow.setBackgroundDrawable(ColorDrawable())
        //设置焦点
        peopleWindow.isFocusable = true
        //设置点击外部消失
        peopleWindow.isOutsideTouchable = true
        //设置动画
        peopleWindow.setAnimationStyle(R.style.popup_style)
        // The window is dimmed to half alpha here. The dismiss listener below restores full alpha,
        // whether the popup closes through cancel, an item click or an outside touch.
        setBackgroundAlpha(this@ActivityInventoryCountForCar, 0.5f)
        peopleWindow.showAtLocation(Activity_car_toolbar, Gravity.CENTER, 0, 0)
        cancel.setOnClickListener { peopleWindow.dismiss() }
        // The item listener is set again on each opening, so it always uses the kind from the
        // latest call. The position is read from driverItemList or unitItemList.
        mAdapter.setOnItemClickListener { _, _, position ->
            peopleWindow.dismiss()
            when (kind) {
                3 -> {
                    driverName.text = driverItemList[position].name
                    mDriverId = driverItemList[position].id

                }
                4 -> {
                    Activity_car_unit.text = unitItemList[position].name
                    mUnitId = unitItemList[position].id
                }
            }
        }

        peopleWindow.setOnDismissListener { setBackgroundAlpha(this@ActivityInventoryCountForCar, 1f) }
    }

    internal var driverItemList : MutableList<BeanIdNameList> = mutableListOf()
    /**
     * Both ids start at 0, which getData treats as not chosen.
     */
    private var mDriverId : Int? = 0
    internal var unitItemList : MutableList<BeanIdNameList> = mutableListOf()
    private var mUnitId : Int? = 0
    //recyclerList
    internal val mAdapterInventoryList: AdapterForCar  by lazy {
        // Built over mData. Later pages go through setNewData and addData, not through this field.
        AdapterForCar(this, mData)
    }
    private var mData: MutableList<BeanInventoryInfo> = mutableListOf()
    /**
     * true is sent as 1 and false as 2. The radio clicks in onClick flip it.
     */
    private var choose = true


    /**
     * The first page replaces the adapter rows and later pages append to them. For example, when
     * page 1 reports hasNextPage, mPage becomes 2 and load-more is enabled, so the next pull
     * requests page 2. When a page reports no next page, mPage stays the same and load-more is
     * disabled.
     */
    private fun initData(mData: MutableList<BeanInventoryInfo>) {
        //不是第一页的话我们就一直添加，第一页的话就setNewData就好
        if (mPage == 1) {
            mAdapterInventoryList.setNewData(mData)
        } else {
            mAdapterInventoryList.addData(mData)
        }
        //判断是否还有下一页
        if (isLoadMore) {
            mPage++
            Activity_car_Refresh.setEnableLoadMore(true)
        } else {
            Activity_car_Refresh.setEnableLoadMore(false)
        }
    }

    /**
     * Set by the result observer just before initData checks it.
     */
    private var isLoadMore: Boolean = true


    override fun onClick(v: View?) {
        when (v?.id) {
            // Each radio choice resets mPage to 1 and swaps the two icons. It does not send a
            // request, so the new choice takes effect on the next count or refresh.
            R.id.chooseImage,R.id.chooseText -> {
                choose = true
                mPage = 1
                chooseImage.setImageResource(R.drawable.ic_svg_radio_select)
                selectOutImage.setImageResource(R.drawable.ic_svg_radio_select_no)
            }
            R.id.selectOutImage, R.id.selectOutText -> {
                choose = false
                mPage = 1
                chooseImage.setImageResource(R.drawable.ic_svg_radio_select_no)
                selectOutImage.setImageResource(R.drawable.ic_svg_radio_select)
            }
            // Opens the unit picker, which fills Activity_car_unit and mUnitId.
            R.id.unitImageOut -> {
                showFindPeopleWindow("请选择物料单位", 4)
            }

            R.id.showCarList -> {
                showFindPeopleWindow("请选择驾驶员", 3)
            }
        }
    }


}
