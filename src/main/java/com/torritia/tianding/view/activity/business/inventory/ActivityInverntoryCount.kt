/*
 * Shows paged inventory records and totals for a time range the user picks, for either the inbound
 * or outbound view. The time picker writes into the two time labels, getData reads those labels
 * and asks the view model for a page, and the findAllPage observer passes the rows to the adapter
 * through initData and fills the summary labels. The refresh layout drives paging through the
 * shared mPage and isLoadMore fields, and the radio icons toggle isSelect, which changes the
 * category code sent with the next request. type must be read from the intent before the adapter
 * is first used.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.adapter.AdapterInventoryListForPay
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_inverntory_count.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityInverntoryCount : BaseActivity(), View.OnClickListener {

    companion object {

        @JvmStatic
        fun newIndexIntent(context: Context, isIn: Int): Intent {
            val intent = Intent(
                context,
                ActivityInverntoryCount::class.java
            )
            intent.putExtra("isIn", isIn)
            return intent
        }

    }

    /**
     * Both stay null until a label differs from its placeholder text. After that they keep the
     * last picked value.
     */
    private var mStartTime: String? = null
    private var mEndTime: String? = null

    private var type: Int = 0
    private val mViewModel: AInventoryViewModel by lazy {
        getViewModel<AInventoryViewModel>()
    }

    override fun getLayoutId(): Int = R.layout.activity_inverntory_count

    /**
     * The lazy adapter captures type on first access, which happens at the RecyclerView.adapter
     * assignment after initView reads the intent; touching it sooner would fix type at 0.
     */
    private val mAdapterInventoryList: AdapterInventoryListForPay by lazy {
        AdapterInventoryListForPay(this, inventoryData, type)
    }

    private var inventoryData: MutableList<BeanInventoryInfo> = mutableListOf()

    /**
     * Page number for the next request. It resets to 1 for a new count or a pull-to-refresh and
     * rises in initData after each page that reports more pages.
     */
    var mPage = 1

    private var isLoadMore: Boolean = true

    private fun initData(data: MutableList<BeanInventoryInfo>) {
        // Page 1 replaces the list and later pages append. For example, a first reply with
        // hasNextPage true shows its rows and sets mPage to 2, so the next load-more asks for page
        // 2.
        if (mPage == 1) mAdapterInventoryList.setNewData(data) else mAdapterInventoryList.addData(
            data
        )
        // isLoadMore is set by the observer just before this call, so it reflects the page being
        // shown.
        if (isLoadMore) {
            mPage++
            Activity_inventoryCount_Refresh.setEnableLoadMore(true)
        } else Activity_inventoryCount_Refresh.setEnableLoadMore(false)

    }


    override fun initView() {
        type = intent.getIntExtra("isIn", 0)
        if (type == 2)
            Activity_repair_Toolbar.setMTitleText("出库统计")
        Activity_in_fitting_image.singleClick(this)
        Activity_in_fitting_text.singleClick(this)
        Activity_in_material_image.singleClick(this)
        Activity_in_material_text.singleClick(this)
        // Both time labels share one picker, and this flag tells the picker's callback which label
        // to fill.
        startTime.singleClick {
            isStartTimePick = true
            mTimePicker.show()
        }
        endTime.singleClick {
            isStartTimePick = false
            mTimePicker.show()
        }
        // A new count restarts from page 1, so its results replace the list instead of being
        // appended.
        btmCount.singleClick {
            mPage = 1
            getData()
        }
        Activity_inventoryCount_Refresh.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                getData()
            }

        })

        RecyclerView.setLayoutManager(LinearLayoutManager(this))
        RecyclerView.adapter = mAdapterInventoryList

        initViewModel()
        Activity_repair_Toolbar.setLeftClick {
            finish()
        }
    }


    private fun initViewModel() {
        // A null reply, or one with an empty list, clears the adapter and stops both spinners.
        // This also happens on a load-more, which empties rows already shown, and the summary
        // labels keep their old text.
        mViewModel.findAllPage.observe(this, Observer {
            if (it != null) {
                isLoadMore = it.pageList?.hasNextPage ?: false
                if (it.pageList?.list.isNullOrEmpty()) {
                    mAdapterInventoryList.data.clear()
                    Activity_inventoryCount_Refresh.finishLoadMore()
                    Activity_inventoryCount_Refresh.finishRefresh()
                    mAdapterInventoryList.notifyDataSetChanged()

                } else {
                    it.pageList?.list?.let { list ->
                        initData(list)
                    }
                    // Only types 1 and 2 update the summary labels, with the total record count,
                    // quantity and total cost from the reply.
                    when (type) {
                        1 -> {
                            inventory_text1.text = "入库次数:${it.pageList?.total}"
                            inventory_text2.text = "入库数量:${it.count}"
                            inventory_text3.text = "成本总价:${it.countPrice}"
                        }
                        2 -> {
                            inventory_text1.text = "出库次数:${it.pageList?.total}"
                            inventory_text2.text = "出库数量:${it.count}"
                            inventory_text3.text = "成本总价:${it.countPrice}"
                        }
                    }
                    Activity_inventoryCount_Refresh.finishLoadMore()
                    Activity_inventoryCount_Refresh.finishRefresh()
                }
            } else {
                mAdapterInventoryList.data.clear()
                Activity_inventoryCount_Refresh.finishLoadMore()
                Activity_inventoryCount_Refresh.finishRefresh()
                mAdapterInventoryList.notifyDataSetChanged()
            }
        })


        mViewModel.apiLoading.observe(this, Observer {
            // When loading ends, both refresh and load-more animations are stopped so the layout
            // does not stay busy.
            if (!it.isShow) {
                Activity_inventoryCount_Refresh.finishRefresh()
                Activity_inventoryCount_Refresh.finishLoadMore()
            } else {
                hideLoading()
            }

        })
        // Each exception is shown as a short toast using the application context, so it does not
        // depend on this activity's lifecycle.
        mViewModel.apiException.observe(this, Observer {
            Toast.makeText(
                App.mApplication, it.error.message.toString(),
                Toast.LENGTH_SHORT
            ).show()
        })
    }

    /**
     *     时间选择器
     */
    private var isStartTimePick = false
    /**
     * Built on first show with all six date and time fields enabled. The picked date is formatted
     * by TimeUtils.date2String, and getData later sends that text as is.
     */
    private val mTimePicker: TimePickerView by lazy {
        TimePickerBuilder(this@ActivityInverntoryCount,
            OnTimeSelectListener { date, v: View? ->
                if (isStartTimePick) {
                    startTime.text =
                        TimeUtils.date2String(date)
                } else {
                    endTime.text =
                        TimeUtils.date2String(date)
                }
            }).setType(booleanArrayOf(true, true, true, true, true, true))
            .build()
    }

    internal fun getData() {
        // The label still holds its placeholder until a time is picked, so comparing with the
        // placeholder tells whether a value exists.
        if ("统计开始时间选择" != startTime.text.toString()) {
            mStartTime = startTime.text.toString()
        }
        if ("统计结束时间选择" != endTime.text.toString()) {
            mEndTime = endTime.text.toString()
        }
        // Both branches send the same call, and only when both times are set. isSelect maps to
        // category code 1 when true and 3 when false. The user id comes from a non-null assertion
        // on the login LiveData, so the call throws if no login value is present.
        when (type) {
            1 -> {
                if (mStartTime != null && mEndTime != null)
                    mViewModel.findPartsRecordExtendOrderByParamentAllPage(
                        mAppViewModel.mIsLogin.value!!.mLoginData.userId, mPage,
                        if (isSelect) 1 else 3, type, null, mStartTime!!, mEndTime!!
                    )

            }
            2 -> {
                if (mStartTime != null && mEndTime != null)
                    mViewModel.findPartsRecordExtendOrderByParamentAllPage(
                        mAppViewModel.mIsLogin.value!!.mLoginData.userId, mPage,
                        if (isSelect) 1 else 3, type, null, mStartTime!!, mEndTime!!
                    )

            }

        }

    }


    /**
     * true matches the fitting icon being shown as selected; the flag is only read when the next
     * request is built, so changing it does not reload data.
     */
    private var isSelect = true
    override fun onClick(view: View?) {
        when (view?.id) {
            // Both pairs of controls simply flip isSelect and swap the two icons, so tapping the
            // option already selected also switches the choice.
            R.id.Activity_in_fitting_image, R.id.Activity_in_fitting_text -> {
                if (isSelect) {
                    isSelect = false
                    Activity_in_fitting_image.setImageResource(R.drawable.ic_svg_radio_select_no)
                    Activity_in_material_image.setImageResource(R.drawable.ic_svg_radio_select)
                } else {
                    isSelect = true
                    Activity_in_fitting_image.setImageResource(R.drawable.ic_svg_radio_select)
                    Activity_in_material_image.setImageResource(R.drawable.ic_svg_radio_select_no)
                }
            }
            R.id.Activity_in_material_image, R.id.Activity_in_material_text -> {
                if (isSelect) {
                    isSelect = false
                    Activity_in_fitting_image.setImageResource(R.drawable.ic_svg_radio_select_no)
                    Activity_in_material_image.setImageResource(R.drawable.ic_svg_radio_select)
                } else {
                    isSelect = true
                    Activity_in_fitting_image.setImageResource(R.drawable.ic_svg_radio_select)
                    Activity_in_material_image.setImageResource(R.drawable.ic_svg_radio_select_no)
                }
            }
        }
    }
}
