/*
 * Shows a paged reconciliation list for either a supplier (type 1) or a client (type 2), filtered
 * by a chosen counterparty, a payment-state radio choice and optional start and end times.
 * initView reads the type and wires the pickers, the filter radios and the count button, and it
 * asks the view model for both counterparty lists. The observers in initViewModel turn those lists
 * into picker entries, and they turn each page result into totals, adapter rows and a loaded/total
 * counter. getData gathers the filters held in fields and text views and requests page mPage, and
 * initData moves mPage forward when the server reports another page, so load-more picks up where
 * the last response ended. List queries are issued only from the count button and the
 * refresh/load-more callbacks, and getData refuses to query until a counterparty is picked.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.ArithmeticUtils
import com.torritia.tianding.app.utils.setBackgroundAlpha
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.adapter.AdapterReconciliation
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele
import com.torritia.tianding.view.adapter.AdapterDialogStringList
import com.torritia.tianding.view.widget.ToolbarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Description :对账单
 */
class ActivityReconciliation : BaseActivity(), View.OnClickListener {

    /**
     * Id of the chosen client; 0 means none is picked, which getData rejects for type 2.
     */
    private var clienterId: Int = 0
    /**
     * The start and end time views set this just before opening the shared time picker, and the
     * picker's callback reads it to decide which text view gets the date.
     */
    internal var isStartTime: Boolean = false
    /**
     * getData fills this from the time text views; it is null while a field still shows its
     * placeholder text.
     */
    private var mEndTime: String? = null
    private var mStartTime: String? = null
    /**
     * Id of the chosen supplier; 0 means none is picked, which getData rejects for type 1.
     */
    private var supplierId: Int = 0
    /**
     * Taken from the "type" extra. 2 selects the client flow and 1 the supplier flow; with the
     * default 0 the supplier UI is shown but getData sends no request.
     */
    private var type: Int = 0
    /**
     * Page number the next request asks for. The count button and refresh reset it to 1, and
     * initData moves it forward only when a response reports another page.
     */
    internal var mPage = 1
    /**
     * Copied from the latest response's hasNextPage, or false when pageList is null, before
     * initData reads it.
     */
    private var isLoadMore = true
    /**
     * Supplier entries for the picker, built from getSupplierList; the picker's row positions
     * index straight into this list.
     */
    private var supplierItemList: MutableList<BeanIdNameList> = mutableListOf()
    /**
     * Client entries for the picker, built from getSupplierOutList and indexed the same way.
     */
    private var clienteItemList: MutableList<BeanIdNameList> = mutableListOf()

    /**
     * Resolved through Koin on first use; initViewModel observes its LiveData fields.
     */
    private val mViewModel by lazy { getViewModel<AInventoryViewModel>() }

    override fun getLayoutId(): Int {
        return R.layout.activity_reciliation
    }

    override fun initView() {

        // This must run before the inventory adapter is first touched at the adapter assignment
        // below, because that lazy adapter takes the value of type when it is created.
        type = intent.getIntExtra("type", 0)

        findViewById<ToolbarView>(R.id.Activity_repair_Toolbar).setLeftClick {
            finish()
        }

        // Pull-to-refresh is off, so rows load only from the count button and from load-more.
        findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).setEnableRefresh(false)

        // Type 2 relabels the header for clients and opens the picker in client mode; every other
        // type opens it in supplier mode.
        if (type == 2) {
            findViewById<TextView>(R.id.typeName).text = "客户"
            findViewById<TextView>(R.id.secondName).text = "请选择对账客户"
            findViewById<TextView>(R.id.inventory_text2).text = "出货数量"
            findViewById<TextView>(R.id.inventory_text3).text = "出货金额"
            findViewById<ImageView>(R.id.listSelectionImage).singleClick {
                showFindPeopleWindow("请选择客户", 2)
            }
            findViewById<TextView>(R.id.secondName).singleClick {
                showFindPeopleWindow("请选择客户", 2)
            }
        } else {
            findViewById<ImageView>(R.id.listSelectionImage).singleClick {
                showFindPeopleWindow("请选择供应商", 1)
            }
            findViewById<TextView>(R.id.secondName).singleClick {
                showFindPeopleWindow("请选择供应商", 1)
            }
        }

        // Both time views share one picker. isStartTime is set first so that the chosen date lands
        // in the right view.
        findViewById<TextView>(R.id.startTime).singleClick {
            isStartTime = true
            mTimePicker.show()
        }
        findViewById<TextView>(R.id.endTime).singleClick {
            isStartTime = false
            mTimePicker.show()
        }

        findViewById<RecyclerView>(R.id.ActivityOutRecyclerView).layoutManager =
            GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        // The first access here builds the lazy AdapterReconciliation with the current
        // inventoryData and type.
        findViewById<RecyclerView>(R.id.ActivityOutRecyclerView).adapter = mAdapterInventoryList

        // Both counterparty lists are fetched whatever the type. The !! throws if no login value
        // is held, so this screen needs a logged-in user.
        mViewModel.getSupplierList(mAppViewModel.mIsLogin.value!!.mLoginData.userId)
        mViewModel.getSupplierOutList(mAppViewModel.mIsLogin.value!!.mLoginData.userId)

        // The observers are registered right after the requests go out; LiveData still delivers a
        // value that was set before observation once the activity is active.
        initViewModel()

        // Starts a new query: the page goes back to 1 and the old rows are cleared at once, so if
        // getData then refuses for lack of a counterparty, the list stays empty.
        findViewById<Button>(R.id.BtmCount).singleClick {
            mPage = 1;
            mAdapterInventoryList.data.clear()
            mAdapterInventoryList.notifyDataSetChanged()
            getData()
        }

        // onRefresh restarts at page 1, while onLoadMore reuses mPage, which initData has already
        // moved to the next page.
        findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData()
            }
        })

        // Each radio image and its label share the one onClick handler.
        findViewById<ImageView>(R.id.imageAll).singleClick(this);
        findViewById<TextView>(R.id.textAll).singleClick(this);
        findViewById<ImageView>(R.id.imageUnpaid).singleClick(this);
        findViewById<TextView>(R.id.textUnpaid).singleClick(this);
        findViewById<ImageView>(R.id.imagePaid).singleClick(this);
        findViewById<TextView>(R.id.textPaid).singleClick(this);
    }


    /**
     * Sets partsArrearsState from the filter radios and swaps the three images so that only the
     * chosen one shows as selected: all gives 0, unpaid gives 2 and paid gives 1. Clicking does
     * not reload the list; the new state is sent only with the next getData call.
     */
    override fun onClick(p0: View?) {

        when (p0?.id) {
            R.id.imageAll, R.id.textAll -> {
                // Every branch of this inner when does the same thing. It matches only 0, 1 and 2,
                // so any other value, including null, leaves the state and the images unchanged.
                when (partsArrearsState) {
                    0 -> {
                        partsArrearsState = 0;
                        findViewById<ImageView>(R.id.imageAll).setImageResource(R.drawable.ic_svg_radio_select)
                        findViewById<ImageView>(R.id.imageUnpaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imagePaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                    }
                    1 -> {
                        partsArrearsState = 0;
                        findViewById<ImageView>(R.id.imageAll).setImageResource(R.drawable.ic_svg_radio_select)
                        findViewById<ImageView>(R.id.imageUnpaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imagePaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                    }
                    2 -> {
                        partsArrearsState = 0;
                        findViewById<ImageView>(R.id.imageAll).setImageResource(R.drawable.ic_svg_radio_select)
                        findViewById<ImageView>(R.id.imageUnpaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imagePaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                    }
                }
            }
            R.id.imageUnpaid, R.id.textUnpaid -> {
                when (partsArrearsState) {
                    0 -> {
                        partsArrearsState = 2;
                        findViewById<ImageView>(R.id.imageAll).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imageUnpaid).setImageResource(R.drawable.ic_svg_radio_select)
                        findViewById<ImageView>(R.id.imagePaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                    }
                    1 -> {
                        partsArrearsState = 2;
                        findViewById<ImageView>(R.id.imageAll).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imageUnpaid).setImageResource(R.drawable.ic_svg_radio_select)
                        findViewById<ImageView>(R.id.imagePaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                    }
                    2 -> {
                        partsArrearsState = 2;
                        findViewById<ImageView>(R.id.imageAll).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imageUnpaid).setImageResource(R.drawable.ic_svg_radio_select)
                        findViewById<ImageView>(R.id.imagePaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                    }
                }
            }
            R.id.imagePaid, R.id.textPaid -> {
                when (partsArrearsState) {
                    0 -> {
                        partsArrearsState = 1;
                        findViewById<ImageView>(R.id.imageAll).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imageUnpaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imagePaid).setImageResource(R.drawable.ic_svg_radio_select)
                    }
                    1 -> {
                        partsArrearsState = 1;
                        findViewById<ImageView>(R.id.imageAll).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imageUnpaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imagePaid).setImageResource(R.drawable.ic_svg_radio_select)
                    }
                    2 -> {
                        partsArrearsState = 1;
                        findViewById<ImageView>(R.id.imageAll).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imageUnpaid).setImageResource(R.drawable.ic_svg_radio_select_no)
                        findViewById<ImageView>(R.id.imagePaid).setImageResource(R.drawable.ic_svg_radio_select)
                    }
                }
            }
        }
    }

    /**
     * Reads the filters and asks the view model for page mPage; the result arrives through the
     * observers in initViewModel, not as a return value.
     */
    internal fun getData() {
        // The literal must equal the text the field shows before any date is picked. Any other
        // text, such as a date the picker wrote, is sent as the time bound.
        if (!"统计开始时间选择".equals(findViewById<TextView>(R.id.startTime).text.toString())) {
            mStartTime = findViewById<TextView>(R.id.startTime).text.toString()
        } else {
            mStartTime = null
        }
        if (!"统计结束时间选择".equals(findViewById<TextView>(R.id.endTime).text.toString())) {
            mEndTime = findViewById<TextView>(R.id.endTime).text.toString()
        } else {
            mEndTime = null
        }
        // Type 1 queries the purchase-side page with the supplier id and 1, and type 2 queries the
        // outbound-side page with the client id and 2; any other type issues nothing.
        if (type == 1) {
            // Without a chosen supplier, a toast is shown and no request is made.
            if (supplierId == 0) {
                Toast.makeText(App.mApplication, "请选择供应商", Toast.LENGTH_SHORT).apply { show() }.show()
                return
            }
            mViewModel.findPartsRecordExtendOrderByJinParamentPage(
                mAppViewModel.mIsLogin.value!!.mLoginData.userId,
                supplierId, partsArrearsState, 1, mPage,mStartTime,mEndTime
            )
        } else if (type == 2) {
            // Without a chosen client, a toast is shown and no request is made.
            if (clienterId == 0) {
                Toast.makeText(App.mApplication, "请选择客户", Toast.LENGTH_SHORT).apply { show() }.show()
                return
            }
            mViewModel.findPartsRecordExtendOrderByChuParamentPage(
                mAppViewModel.mIsLogin.value!!.mLoginData.userId,
                clienterId, partsArrearsState, 2, mPage,mStartTime,mEndTime
            )
        }
    }

    /**
     * Registers observers tied to this activity's lifecycle. Each page observer ends by finishing
     * both the refresh and the load-more animation, whether or not data came back.
     */
    private fun initViewModel() {
        mViewModel.findPartsRecordExtendOrderByJinParamentPage.observe(this) {
            if (it != null) {
                // Must be set before initData, which uses it to decide whether to move mPage
                // forward.
                isLoadMore = it.pageList?.hasNextPage ?: false
                // A null or empty page clears all rows and shows zero totals.
                if (it.pageList?.list != null && it.pageList?.list!!.isNotEmpty()) {
                    findViewById<TextView>(R.id.inventory_text2).text = "采购数量:${it.count}"
                    findViewById<TextView>(R.id.inventory_text3).text = "采购金额:${it.countPrice}"
                    initData(it.pageList?.list!!)
                    // Shows the loaded rows against the server total; for example, 20 rows loaded
                    // out of 45 gives 20/45.
                    findViewById<ToolbarView>(R.id.Activity_repair_Toolbar).mRightTextString =
                        "${mAdapterInventoryList.data.size}/${it.pageList?.total}"
                } else {
                    mAdapterInventoryList.data.clear()
                    mAdapterInventoryList.notifyDataSetChanged()
                    findViewById<TextView>(R.id.inventory_text2).text = "采购数量:0"
                    findViewById<TextView>(R.id.inventory_text3).text = "采购金额:0"
                }
            } else {
                mAdapterInventoryList.data.clear()
                mAdapterInventoryList.notifyDataSetChanged()
                findViewById<TextView>(R.id.inventory_text2).text = "采购数量:0"
                findViewById<TextView>(R.id.inventory_text3).text = "采购金额:0"
            }
            findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).finishRefresh()
        }

        // Outbound results show a quantity with a profit line, plus purchase and sale totals
        // instead of a single amount.
        mViewModel.findPartsRecordExtendOrderByChuParamentPage.observe(this) {
            if (it != null) {
                isLoadMore = it.pageList?.hasNextPage ?: false
                if (it.pageList?.list != null && it.pageList?.list!!.isNotEmpty()) {
                    // The profit value is whatever ArithmeticUtils.sub returns for countSole and
                    // countPrice. If either is null, the let chain yields null and the text shows
                    // null.
                    findViewById<TextView>(R.id.inventory_text2).text =
                        "数量:${it.count.toString() + "\n" + "利润:" + it.countSole?.let { it1 ->
                            it.countPrice?.let { it2 ->
                                ArithmeticUtils.sub(
                                    it1, it2
                                )
                            }
                        }}"
                    findViewById<TextView>(R.id.inventory_text3).text = "进货总价:${it.countPrice}\n" + "销售总价:${it.countSole}"
                    initData(it.pageList?.list!!)
                    findViewById<ToolbarView>(R.id.Activity_repair_Toolbar).mRightTextString =
                        "${mAdapterInventoryList.data.size}/${it.pageList?.total}"
                } else {
                    mAdapterInventoryList.data.clear()
                    mAdapterInventoryList.notifyDataSetChanged()
                    findViewById<TextView>(R.id.inventory_text2).text = "数量:0"
                    findViewById<TextView>(R.id.inventory_text3).text = "进货总价:0"

                }
            } else {
                mAdapterInventoryList.data.clear()
                mAdapterInventoryList.notifyDataSetChanged()
                findViewById<TextView>(R.id.inventory_text2).text = "数量:0"
                findViewById<TextView>(R.id.inventory_text3).text = "进货总价:0"
            }
            findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).finishRefresh()
        }
        // Turns each supplier record into a picker entry. A null result or an empty list returns
        // early and keeps the entries already collected.
        mViewModel.getSupplierList.observe(this) {
            if (it == null || it.list.isNullOrEmpty()) return@observe
            // Both list observers share itemSupplierList, and it holds only the latest list that
            // was converted.
            itemSupplierList = it.list!!;
            // only entries with both an id and a name are listed
            for (i in itemSupplierList) {
                // A record is kept only when its id converts to an Int and its name is non-null;
                // kept entries are appended to supplierItemList in server order.
                i.id?.toInt()?.let { id ->
                    val lis = i.name?.let { name ->
                        BeanIdNameList(
                            id = id,
                            name = name,
                        )
                    }
                    lis?.let { item -> supplierItemList.add(item) }
                }
            }
        }
        // Does the same conversion as the supplier observer, filling the client entries from the
        // outbound list.
        mViewModel.getSupplierOutList.observe(this) {
            if (it == null || it.list.isNullOrEmpty()) return@observe
            itemSupplierList = it.list!!;
            for (i in itemSupplierList) {
                i.id?.toInt()?.let { id ->
                    val lis = i.name?.let { name ->
                        BeanIdNameList(
                            id = id,
                            name = name,
                        )
                    }
                    lis?.let { item -> clienteItemList.add(item) }
                }
            }
        }

        // Any API error from the view model is shown as a toast with its message.
        mViewModel.apiException.observe(this) {
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Built with the type read in initView. inventoryData is only its starting list, since
     * initData later replaces or extends the adapter's data.
     */
    private val mAdapterInventoryList by lazy { AdapterReconciliation(this, inventoryData, type) }
    private var inventoryData: MutableList<BeanInventoryInfo> = mutableListOf()

    /**
     * Page 1 replaces the rows and later pages append. When hasNextPage is true, mPage moves
     * forward and load-more stays on; for example, page 1 with more data sets mPage to 2, so the
     * next load-more fetches page 2.
     */
    private fun initData(data: MutableList<BeanInventoryInfo>) {
        if (mPage == 1)
            mAdapterInventoryList.setNewData(data)
        else
            mAdapterInventoryList.addData(data)

        if (isLoadMore) {
            mPage++
            findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).setEnableLoadMore(true)
        } else {
            findViewById<SmartRefreshLayout>(R.id.Activity_reconciliation_Refresh).setEnableLoadMore(false)
        }
    }

    private var itemList: MutableList<BeanIdNameList> = mutableListOf()
    /**
     * One adapter serves both picker modes; showFindPeopleWindow swaps in the supplier or client
     * list each time it opens.
     */
    private val mAdapter by lazy { AdapterDialogStringList(itemList) }

    /**
     * Opens a centred popup listing supplier entries (types 1) or client entries (types 2). The
     * tapped entry's name goes into the header text and its id into supplierId or clienterId.
     */
    internal fun showFindPeopleWindow(title: String, types: Int) {
        when (types) {
            1 -> {
                mAdapter.setNewData(supplierItemList)
            }
            2-> {
                mAdapter.setNewData(clienteItemList)
            }
        }
        val view = View.inflate(this, R.layout.widget_secondary_classification, null)
        val lvExaminePre = view.findViewById<RecyclerView>(R.id.lv_examine_word)
        val tvExaminePreCancel = view.findViewById<TextView>(R.id.tv_examine_word_cancel)
        view.findViewById<TextView>(R.id.tv_examine_title).text = title
        lvExaminePre.layoutManager = LinearLayoutManager(this)
        lvExaminePre.adapter = mAdapter
        // The width is 80% of the screen using integer math; for example, 1080 / 10 * 8 = 864
        // pixels.
        val peopleWindow = PopupWindow(view, ScreenUtils.getScreenWidth() / 10 * 8, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A background set together with focusable and outside-touchable lets a tap outside close
        // the window.
        peopleWindow.setBackgroundDrawable(ColorDrawable())
        peopleWindow.isFocusable = true
        peopleWindow.isOutsideTouchable = true
        peopleWindow.animationStyle = R.style.popup_style
        // The window is dimmed while the popup shows, and the dismiss listener restores full alpha
        // after cancel, item taps and outside taps alike.
        setBackgroundAlpha(this, 0.5f)
        peopleWindow.showAtLocation(findViewById<ToolbarView>(R.id.Activity_repair_Toolbar), Gravity.CENTER, 0, 0)
        tvExaminePreCancel.setOnClickListener { peopleWindow.dismiss() }
        // The position indexes the same list passed to setNewData above, so that list must not
        // change between display and tap.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            peopleWindow.dismiss()
            when (types) {
                1 -> {
                    findViewById<TextView>(R.id.secondName).text = supplierItemList[position].name
                    this.supplierId = supplierItemList[position].id!!
                }
                2 ->{
                    findViewById<TextView>(R.id.secondName).text = clienteItemList[position].name
                    this.clienterId = clienteItemList[position].id!!
                }
            }
        }
        peopleWindow.setOnDismissListener { setBackgroundAlpha(this, 1f) }
    }

    /**
     * Built on first use and reused for both bounds. The listener writes the formatted date into
     * the start or end view according to isStartTime, with all six fields of the type array
     * enabled, and getData later sends that text.
     */
    private val mTimePicker by lazy {
        TimePickerBuilder(this, OnTimeSelectListener { date, view ->
            if (isStartTime)
                findViewById<TextView>(R.id.startTime).text = TimeUtils.date2String(date)
            else
                findViewById<TextView>(R.id.endTime).text = TimeUtils.date2String(date)
        }).setType(booleanArrayOf(true, true, true, true, true, true))
            .build()
    }

    /**
     * Payment filter sent with each query, as onClick sets it: 0 for all, 1 for paid, 2 for
     * unpaid.
     */
    private var partsArrearsState: Int? = 0
    /**
     * Holds the latest counterparty list; both list observers write it.
     */
    private var itemSupplierList: List<BeanSupplierClientele> = mutableListOf()

    companion object {
        // Builds the launch intent, storing type under the "type" extra that initView reads: 1 for
        // suppliers and 2 for clients.
        @JvmStatic
        fun newIndexIntent(context: Context, type: Int): Intent {
            val intent = Intent(context, ActivityReconciliation::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }
}
