/*
 * Shows one repair order's details and drives its workflow buttons, fetching by the RepairId extra
 * through ATaskDetailViewModel. initView reads the extra and the login openId, wires the toolbar
 * and StateLayout, and triggers the first load. Each non-null detail result is stored in mTaskData
 * and rendered by initData. initData first derives isDispatchUser, then lets initStatusAbout set
 * the bottom buttons. Clicks branch on the same status codes to call view-model operations or open
 * the shared quote sheet, and every successful operation triggers a fresh detail fetch. After the
 * first result, startLoopRunnable starts a loop whose onLoopRun callback re-fetches quietly, and
 * two request tags split loading and error handling between the StateLayout and the base class.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.drake.statelayout.StateLayout
import com.drake.statelayout.state
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.route
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanTaskPrice
import com.torritia.tianding.model.bean.response.ResponseClaimTask
import com.torritia.tianding.model.bean.response.ResponseConfirmQuotationTask
import com.torritia.tianding.model.bean.response.ResponseFinishRepair
import com.torritia.tianding.model.bean.response.ResponseRepairSheet
import com.torritia.tianding.model.bean.response.ResponseTakeOrdersAndQuote
import com.torritia.tianding.model.bean.result.ResultTaskDetailData
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.adapter.AdapterImageShow
import com.torritia.tianding.view.adapter.AdapterRecord
import com.torritia.tianding.view.viewmodel.ATaskDetailViewModel
import com.torritia.tianding.view.widget.TipsShowView
import com.torritia.tianding.view.widget.ToolbarView
import com.torritia.tianding.view.widget.dialog.DialogSheet
import com.torritia.tianding.view.widget.dialog.DialogShowPayQR
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * **描述:**    订单详情
 */
class ActivityTaskDetail : BaseActivity() {

    /**
     * Supplies the detail LiveData and every order operation; results come back only through the
     * observers registered in initViewModel.
     */
    internal val mViewModel: ATaskDetailViewModel by viewModel()
    /**
     * Read from the "RepairId" extra in initView; a missing or empty value ends the activity
     * before any request, so later !! uses rely on it being set.
     */
    private var mRepairId: String? = ""
    /**
     * Login openId, assigned in initView before any observer or dialog callback can run; it is
     * sent with quote, claim, finish and cancel requests.
     */
    internal lateinit var mUserOpenId: String
    /**
     * Assigned in initView only after the RepairId check passes, and driven only by the
     * Tag_First_DetailTask request.
     */
    lateinit var mState: StateLayout

    internal var mXPopup: BasePopupView? = null      //弹窗
    /**
     * Recomputed on every detail result in initData: true when the task's userId equals the
     * logged-in openId. It selects which buttons, labels and info groups appear.
     */
    internal var isDispatchUser = true              //当前登录用户是否为派单用户的标示符
    /**
     * Stays true until the first non-null detail arrives. While true, onLoopRun does nothing and
     * the toolbar refresh re-enters the loading state instead of fetching in the background.
     */
    private var isFirstLoad = true                 //是否为初始化加载
    /**
     * Latest server snapshot; it is null until the first result, which is why the location and
     * phone handlers check it before use.
     */
    internal var mTaskData: ResultTaskDetailData? = null

    /**
     * Image URLs for the description thumbnails; the full-screen viewer is given a copy made with
     * toList.
     */
    private val mDataImage: MutableList<String> by lazy { ArrayList() }
    private val mDataVoice: MutableList<String> by lazy { ArrayList() }
    /**
     * Built on first use, which in initData happens only when the task has description images. It
     * receives the same RecyclerView it is later attached to.
     */
    internal val mAdapterImage: AdapterImageShow<String> by lazy {
        AdapterImageShow(
            this,
            mDataImage,
            false,
            findViewById(R.id.Item_TaskDetail_Task_ImageDesc)
        )
    }
    /**
     * Created only when repairinfo.voiceUrl is non-empty, bound to the voice RecyclerView.
     */
    private val mAdapterVoice by lazy {
        AdapterRecord(this, mDataVoice, false, findViewById(R.id.Item_TaskDetail_Task_voice))
    }

    /**
     * Injected Gson that turns a quotation's bill JSON string into price rows in initData.
     */
    private val mGson: Gson by inject()

    //报价底部弹窗
    internal val mDialogSheet: DialogSheet by lazy {
        // One sheet serves two flows. The Enter button sets isAppraisal to true at status 10 and
        // to false at status 30, then shows the shared popup.
        DialogSheet(this, object : DialogSheet.SheetListener {
            override fun sheetQuote(
                dialog: DialogSheet,
                priceList: MutableList<BeanTaskPrice.Sheet>,
                totalPrice: Double //将总计金额传出
            ) {
                // Ignored if no detail has loaded; once one has, taskId and repairId must be
                // non-null or the !! throws.
                if (mTaskData != null) {
                    val responseRepairSheet =
                        ResponseRepairSheet(
                            mTaskData!!.taskinfo.taskId!!,
                            priceList,
                            totalPrice,
                            mUserOpenId
                        )
                    // Only the quote path uses this claim; it is paired with the price sheet so
                    // taking the order and quoting go out as one request.
                    val responseClaimTask =
                        ResponseClaimTask(
                            mTaskData!!.taskinfo.taskId!!,
                            mTaskData!!.taskinfo.repairId!!,
                            mUserOpenId
                        )
                    // Quote mode (status 10) sends takeOrdersAndQuote, while finish mode (status
                    // 30) sends completeRepair with totalPrice as text, e.g. 150.0 becomes
                    // "150.0". Success comes back through mOperationLiveData, which refetches and
                    // dismisses the sheet.
                    if (dialog.isAppraisal)
                        mViewModel.takeOrdersAndQuote(
                            ResponseTakeOrdersAndQuote(
                                responseClaimTask,
                                responseRepairSheet
                            )
                        )
                    else
                        mViewModel.completeRepair(
                            ResponseFinishRepair(
                                mTaskData!!.taskinfo.repairId!!,
                                priceList,
                                totalPrice.toString(), mUserOpenId, mTaskData!!.taskinfo.taskId!!,
                                1
                            )
                        )
                }
            }

        })
    }

    override fun getLayoutId(): Int = R.layout.activity_task_detail
    override fun initView() {
        // Null when the activity was started by the overload without an id; the isNullOrEmpty
        // check below handles that.
        mRepairId = intent.getStringExtra("RepairId")
        // Assumes a logged-in session: mIsLogin must hold a value here or the !! throws.
        mUserOpenId = mAppViewModel.mIsLogin.value!!.mLoginData.openId
        // Built once and reused; each later show displays the same DialogSheet instance, carrying
        // the isAppraisal flag set by the last Enter click.
        mXPopup = XPopup.Builder(this).asCustom(mDialogSheet)

        findViewById<ToolbarView>(R.id.Activity_TaskDetail_Toolbar).setLeftClick { finish() }
        findViewById<ToolbarView>(R.id.Activity_TaskDetail_Toolbar).setRightClick {
            // Before the first result, showLoading restarts the StateLayout cycle, whose onRefresh
            // issues the first-tag request. After that, polling is stopped and a background-tag
            // fetch runs. The detail observer restarts polling when this result arrives, because
            // the looper is then not running.
            if (isFirstLoad) mState.showLoading(true)
            else {
                stopLoopRunnable()
                mViewModel.getDetailTask("Tag_Other_DetailTask", mRepairId!!)
            }
        }

        // Checked after the toolbar is wired but before mState is assigned, so returning here
        // makes no request.
        if (mRepairId.isNullOrEmpty()) {
            Toast.makeText(App.mApplication, "加载错误！请重试！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        mState = findViewById<FrameLayout>(R.id.Activity_TaskDetail_LoadLayout).state()
        // Every first-tag request starts here; detailError and detailLoading map that tag to the
        // StateLayout's error and content states.
        mState.onRefresh {
            mViewModel.getDetailTask(
                "Tag_First_DetailTask", mRepairId!!
            )
        }

        // Observers and click listeners are registered before the first request is triggered on
        // the next line.
        initViewModel()
        initClick()
        // Shows the loading view. StateLayout's showLoading by default also runs the onRefresh
        // block above, which makes the first request.
        mState.showLoading(true)
    }

    //请求数据
    private fun initViewModel() {
        // A null emission only shows a toast, leaving the previous mTaskData and screen as they
        // were.
        mViewModel.mTaskDetailLiveData.observe(this, {
            it?.let { data ->
                if (isFirstLoad) isFirstLoad = false
                // Starts polling on the first result, and again after a toolbar refresh stopped
                // it. The isRunning check keeps a second loop from starting while one runs.
                if (!getLooper().isRunning()) startLoopRunnable(10 * 1000)  //启动请求轮询

                mTaskData = data
                initData()
            } ?: Toast.makeText(App.mApplication, "网络错误，请刷新重试！", Toast.LENGTH_SHORT).show()
        })
        // Any successful operation (cancel, accept, start, finish, quote) refetches details in the
        // background so the buttons follow the new status. It also closes the quote sheet if it is
        // open.
        mViewModel.mOperationLiveData.observe(this) {
            if (it) {
                mViewModel.getDetailTask("Tag_Other_DetailTask", mRepairId!!)
                if (mDialogSheet.isShow()) mDialogSheet.dismiss()
            }
        }
        // Each QR result opens a new pay-code popup.
        mViewModel.mGetQRCodeLiveData.observe(this) {
            XPopup.Builder(this).asCustom(DialogShowPayQR(this, it)).show()
        }

        // Hands the view model's loading and error streams to the base class, which calls back
        // detailLoading and detailError below.
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)
    }

    //处理数据
    private fun initData() {
        // Called only from the detail observer right after mTaskData is assigned, so the !! holds.
        val data = mTaskData!!
        // Must be set before initStatusAbout and the group checks below, which all read it.
        isDispatchUser = data.taskinfo.userId == mAppViewModel.mIsLogin.value?.mLoginData?.openId

        findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemId).mContentString =
            data.taskinfo.repairId

        // Runs before the repairinfo check, so the status text and buttons update even when the
        // early return skips the rest.
        initStatusAbout(data.taskinfo.status)

        // Without repairinfo, the user, garage and cost sections keep whatever the previous render
        // left.
        if (data.repairinfo == null) {
            Toast.makeText(App.mApplication, "订单数据异常,修理详情为空", Toast.LENGTH_SHORT)
                .apply { show() }.show()
            return
        } else {
            findViewById<TextView>(R.id.Activity_TaskDetail_Task_Title).text =
                data.repairinfo.title
            findViewById<TextView>(R.id.Activity_TaskDetail_Task_Detail).text =
                data.repairinfo.titleDesc

            // The images row shows only when the list has entries. Its layout manager, click
            // listener and adapter are reassigned on every refresh.
            if (!data.repairinfo.titleDescImgs.isNullOrEmpty() && data.repairinfo.titleDescImgs.size != 0) {
                findViewById<RecyclerView>(R.id.Item_TaskDetail_Task_ImageDesc).visibility =
                    View.VISIBLE
                findViewById<RecyclerView>(R.id.Item_TaskDetail_Task_ImageDesc).layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                // Tapping a thumbnail opens a viewer at that position. When the viewer pages to
                // index i, the callback finds that row's ImageView and passes it to updateSrcView.
                // It does nothing if the row is not currently laid out.
                mAdapterImage.setOnItemClickListener { _, _, position ->
                    mAdapterImage.getImageView(position)?.let { view ->
                        XPopup.Builder(this).asImageViewer(
                            view, position, mDataImage.toList(),
                            { popupView, i ->
                                this@ActivityTaskDetail
                                    .findViewById<RecyclerView>(R.id.Item_TaskDetail_Task_ImageDesc)
                                    .findViewHolderForAdapterPosition(i)?.itemView
                                    ?.findViewById<ImageView>(R.id.Item_Image_Image)
                                    ?.let { popupView.updateSrcView(it) }
                            },
                            GlideEngine
                        ).show()
                    }
                }
                findViewById<RecyclerView>(R.id.Item_TaskDetail_Task_ImageDesc).adapter =
                    mAdapterImage
                mAdapterImage.replaceData(data.repairinfo.titleDescImgs)
            } else findViewById<RecyclerView>(R.id.Item_TaskDetail_Task_ImageDesc).visibility =
                View.GONE

            if (!data.repairinfo.voiceUrl.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.Item_TaskDetail_Task_voice).visibility =
                    View.VISIBLE
                findViewById<RecyclerView>(R.id.Item_TaskDetail_Task_voice).layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                mAdapterVoice.replaceData(data.repairinfo.voiceUrl)
                findViewById<RecyclerView>(R.id.Item_TaskDetail_Task_voice).adapter = mAdapterVoice
            } else findViewById<RecyclerView>(R.id.Item_TaskDetail_Task_voice).visibility =
                View.GONE

            findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemTime).mContentString =
                data.repairinfo.addTime
            findViewById<SuperTextView>(R.id.Activity_TaskDetail_Task_Location).text =
                data.repairinfo.address
        }

        //派向的用户信息,状态为25、30、35或当前为派单用户时显示
        if (data.taskinfo.status != 25 && data.taskinfo.status != 30 && data.taskinfo.status != 35 && !isDispatchUser) {
            // Reached only when the status is not 25, 30 or 35 and the viewer is not the
            // dispatcher, e.g. another user at status 20. A dispatcher at 20 sees the group.
            findViewById<Group>(R.id.Activity_TaskDetail_User_Group).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.Activity_TaskDetail_User_Group).visibility = View.VISIBLE
            findViewById<TipsShowView>(R.id.Activity_TaskDetail_User_ItemName).mContentString =
                data.repairinfo.userName
            findViewById<TipsShowView>(R.id.Activity_TaskDetail_User_ItemPhone).mContentString =
                data.repairinfo.number
        }

        // Garage info shows to everyone at status 25, 30 or 35, and to non-dispatchers at any
        // status except 10. Example: a dispatcher at 20 sees it hidden, another user at 20 sees
        // it. Whenever it is shown, garage must be non-null or the !! below throws.
        if ((data.taskinfo.status == 25 || data.taskinfo.status == 30 || data.taskinfo.status == 35) || (!isDispatchUser && data.taskinfo.status != 10)) {
            findViewById<Group>(R.id.Activity_TaskDetail_Repair_Group).visibility = View.VISIBLE
            findViewById<TipsShowView>(R.id.Activity_TaskDetail_Repair_ItemName).mContentString =
                data.garage!!.name
            findViewById<TipsShowView>(R.id.Activity_TaskDetail_Repair_ItemPhone).mContentString =
                data.garage!!.phone
            findViewById<SuperTextView>(R.id.Activity_TaskDetail_Repair_Location).text =
                data.garage!!.address
        } else findViewById<Group>(R.id.Activity_TaskDetail_Repair_Group).visibility = View.GONE

        //费用详情 检验没有数据时不进行处理   预报价和实际价格字段都未在同一显示
        if (data.proQuotation != null) {
            findViewById<Group>(R.id.Activity_TaskDetail_Cost_Group).visibility = View.VISIBLE
            var list: List<BeanTaskPrice.Sheet>
            val totalString: String
            val tipsString: String
            // The actual quotation wins when both exist; the estimate is used only until an actual
            // one is present. Either bill is a JSON array parsed into price rows.
            if (data.quotation != null) {
                list =
                    mGson.fromJson(
                        data.quotation!!.bill,
                        object : TypeToken<List<BeanTaskPrice.Sheet>>() {}.type
                    )
                totalString = data.quotation!!.total!!
                tipsString = "实际消费"
            } else {
                list =
                    mGson.fromJson(
                        data.proQuotation!!.bill,
                        object : TypeToken<List<BeanTaskPrice.Sheet>>() {}.type
                    )
                totalString = data.proQuotation!!.total!!
                tipsString = "预估费用"
            }

            // Exactly three rows are shown by index, so the parsed bill needs at least three
            // entries. A shorter list throws IndexOutOfBoundsException, and any entries past the
            // third are not displayed.
            findViewById<TextView>(R.id.Activity_TaskDetail_Cost_Tips).text = tipsString
            findViewById<TipsShowView>(R.id.Activity_TaskDetail_Cost_ItemFitting).mTipsString =
                list[0].name
            findViewById<TipsShowView>(R.id.Activity_TaskDetail_Cost_ItemFitting).mContentString =
                list[0].value
            findViewById<TipsShowView>(R.id.Activity_TaskDetail_Cost_ItemArtificial).mTipsString =
                list[1].name
            findViewById<TipsShowView>(R.id.Activity_TaskDetail_Cost_ItemArtificial).mContentString =
                list[1].value
            findViewById<TipsShowView>(R.id.Activity_TaskDetail_Cost_ItemOther).mTipsString =
                list[2].name
            findViewById<TipsShowView>(R.id.Activity_TaskDetail_Cost_ItemOther).mContentString =
                list[2].value
            // The total is shown as the quotation's own total string, not summed from the rows
            // above.
            findViewById<TipsShowView>(R.id.Activity_TaskDetail_Cost_ItemTotal).mContentString =
                totalString
        } else findViewById<Group>(R.id.Activity_TaskDetail_Cost_Group).visibility = View.GONE
    }

    //处理底部栏的判断
    private fun initStatusAbout(status: Int) {
        // Sets Cancel and Enter visibility and labels, plus the schedule text, for each status; a
        // status not listed leaves them as they were. These status and isDispatchUser pairs must
        // stay in step with the click branches in initClick.
        when (status) {
            //待派请求
            10 -> if (isDispatchUser) {   //是当前派单用户，默认只有取消请求
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).visibility =
                    View.VISIBLE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).text = "取消派单"
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).visibility = View.GONE
                findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString =
                    "派单中"
            } else {
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).visibility = View.GONE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).visibility =
                    View.VISIBLE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).text = "接单"
                findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString =
                    "派单中"
            }
            //挂靠公司接单，可以取消和进入接单两个状态，
            20 -> if (isDispatchUser) {
                // The dispatcher gets both buttons here. Cancel sends repairCancelOrEnter with 0,
                // and Enter sends it with 1.
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).visibility =
                    View.VISIBLE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).text = "取消修理厂的接单"
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).visibility =
                    View.VISIBLE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).text = "同意修理厂的接单"
                findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString =
                    "有修理厂接单"
            } else {
                // The other side only waits here, so both buttons are hidden.
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).visibility = View.GONE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).visibility = View.GONE
                findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString =
                    "等待客户同意"
            }
            //挂靠公司接受派单后显示此状态
            25 -> if (isDispatchUser) {
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).visibility =
                    View.GONE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).visibility = View.GONE
                findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString =
                    "前往修理厂"
            } else {
                // On the non-dispatching side, Enter calls startRepair directly.
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).visibility = View.GONE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).visibility =
                    View.VISIBLE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).text = "开始维修"
                findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString =
                    "等待用户到达"
            }

            //维修中
            30 -> if (isDispatchUser) {
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).visibility =
                    View.GONE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).visibility = View.GONE
                findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString =
                    "维修中"
            } else {
                // Enter here opens the quote sheet in finish mode to submit final prices.
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).visibility = View.GONE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).visibility =
                    View.VISIBLE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).text = "维修完成"
                findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString =
                    "维修中"
            }
            //待支付状态,等待用户支付
            35 -> if (isDispatchUser) {
                // The dispatcher's Enter opens the QR scanner. On the other side, Enter requests a
                // pay code that is shown in DialogShowPayQR.
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).visibility =
                    View.GONE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).visibility =
                    View.VISIBLE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).text = "支付"
                findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString =
                    "待支付"
            } else {
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).visibility =
                    View.GONE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).visibility =
                    View.VISIBLE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).text = "展示付款码"
                findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString =
                    "等待用户支付"
            }

            // These codes hide both buttons.
            50, 60, 70 -> {
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).visibility = View.GONE
                findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).visibility = View.GONE
                findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemSchedule).mContentString =
                    "已结束"
            }
        }
    }

    /**
     * Each listener below applies the same guard. A click counts only if more than 800 ms have
     * passed since the last accepted click on that view, or if the view is Checkable. Example:
     * after an accepted click at 1000 ms, a click at 1500 is dropped without updating the stored
     * time, and one at 1900 goes through.
     */
    private fun initClick() {
        //查看修理厂的位置
        findViewById<TipsShowView>(R.id.Activity_TaskDetail_Repair_ItemLocation).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(it: View) {
                    val timeNow = System.currentTimeMillis()
                    if (timeNow - it.getLastClickTime() > 800 || it is Checkable) {
                        it.setLastClickTime(timeNow)
                        it as TipsShowView
                        // Routes to the garage. Once details have loaded, garage and its lat, lng
                        // and address must be non-null.
                        if (mTaskData != null) route(
                            this@ActivityTaskDetail,
                            "",
                            "",
                            mTaskData!!.garage!!.lat!!,
                            mTaskData!!.garage!!.lng!!,
                            mTaskData!!.garage!!.address!!,
                        )
                    }
                }
            })

        //查看用户报价定位位置
        findViewById<TipsShowView>(R.id.Activity_TaskDetail_Task_ItemLocation).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(it: View) {
                    val timeNow = System.currentTimeMillis()
                    if (timeNow - it.getLastClickTime() > 800 || it is Checkable) {
                        it.setLastClickTime(timeNow)
                        it as TipsShowView
                        // Routes to the location stored in repairinfo, which must have non-null
                        // lat, lng and address.
                        if (mTaskData != null) route(
                            this@ActivityTaskDetail,
                            "",
                            "",
                            mTaskData!!.repairinfo.lat!!,
                            mTaskData!!.repairinfo.lng!!,
                            mTaskData!!.repairinfo.address!!,
                        )
                    }
                }
            })

        //取消按钮点击  根据当前状态做不同的操作
        findViewById<SuperTextView>(R.id.Activity_TaskDetail_Cancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(it: View) {
                val timeNow = System.currentTimeMillis()
                if (timeNow - it.getLastClickTime() > 800 || it is Checkable) {
                    it.setLastClickTime(timeNow)
                    it as SuperTextView
                    // Only statuses 10 and 20 act. initStatusAbout shows this button only to the
                    // dispatcher at those two statuses.
                    when (mTaskData!!.taskinfo.status) {

                        // Withdraws the dispatch, using the same claim payload shape as taking an
                        // order.
                        10 -> {
                            mViewModel.cancelDispatch(
                                ResponseClaimTask(
                                    mTaskData!!.taskinfo.taskId!!,
                                    mTaskData!!.taskinfo.repairId!!,
                                    mUserOpenId
                                )
                            )
                        }

                        // Sends 0 on Cancel; the Enter button sends 1 for the same call.
                        20 -> mViewModel.repairCancelOrEnter(
                            ResponseConfirmQuotationTask(
                                mTaskData!!.taskinfo.taskId!!,
                                mTaskData!!.taskinfo.repairId!!,
                                0
                            )
                        )
                    }
                }
            }
        })

        //状态10 接单报价  20同意修理厂接单  25开始维修  30维修完成
        //35派单用户扫码支付，否则展示付款码
        findViewById<SuperTextView>(R.id.Activity_TaskDetail_Enter).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(it: View) {
                val timeNow = System.currentTimeMillis()
                if (timeNow - it.getLastClickTime() > 800 || it is Checkable) {
                    it.setLastClickTime(timeNow)
                    it as SuperTextView
                    // mTaskData!! relies on a result having loaded, since this button's label and
                    // visibility come from initStatusAbout running on one.
                    when (mTaskData!!.taskinfo.status) {
                        //待派请求
                        10 -> {
                            // Quote mode: the sheet's callback will send takeOrdersAndQuote.
                            mDialogSheet.isAppraisal = true
                            mXPopup?.show()
                        }

                        20 -> mViewModel.repairCancelOrEnter(
                            ResponseConfirmQuotationTask(
                                mTaskData!!.taskinfo.taskId!!,
                                mTaskData!!.taskinfo.repairId!!,
                                1
                            )
                        )

                        // Starts the repair directly, without the sheet.
                        25 -> mViewModel.startRepair(mTaskData!!.taskinfo.repairId!!)

                        30 -> {
                            // Finish mode: the sheet's callback will send completeRepair.
                            mDialogSheet.isAppraisal = false
                            mXPopup?.show()
                        }

                        35 -> {
                            if (isDispatchUser) {
                                startActivity(
                                    ActivityScanningQR.newIndexIntent(this@ActivityTaskDetail)
                                )
                            } else {
                                // The result comes back through mGetQRCodeLiveData, which opens
                                // the pay-code popup.
                                mViewModel.getQRCode(
                                    mAppViewModel.mIsLogin.value!!.mLoginData.avatarUrl,
                                    mTaskData!!.taskinfo.taskId!!,
                                    mAppViewModel.mIsLogin.value!!.mLoginData.userId
                                )
                            }
                        }
                    }
                }
            }
        })

        //通话
        findViewById<TipsShowView>(R.id.Activity_TaskDetail_User_ItemPhone).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(it: View) {
                    val timeNow = System.currentTimeMillis()
                    if (timeNow - it.getLastClickTime() > 800 || it is Checkable) {
                        it.setLastClickTime(timeNow)
                        it as TipsShowView
                        if (mTaskData != null) {
                            // Opens the dialer prefilled with the repairinfo number. ACTION_DIAL
                            // needs no call permission and leaves the user to place the call.
                            val intent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel: ${mTaskData!!.repairinfo.number}")
                            )
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                }
            })

        findViewById<TipsShowView>(R.id.Activity_TaskDetail_Repair_ItemPhone).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(it: View) {
                    val timeNow = System.currentTimeMillis()
                    if (timeNow - it.getLastClickTime() > 800 || it is Checkable) {
                        it.setLastClickTime(timeNow)
                        it as TipsShowView
                        if (mTaskData != null) {
                            // Same dialer flow for the garage phone; garage must be non-null here.
                            val intent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel: ${mTaskData!!.garage!!.phone}")
                            )
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                }
            })
    }

    /**
     * Only the first-tag request (initial load or StateLayout refresh) shows the full error page,
     * returning true without calling super. Background and toolbar refresh errors go to the base
     * class.
     */
    override fun detailError(netError: NetError): Boolean {
        if (netError.tag == "Tag_First_DetailTask") {
            mState.showError()
            return true
        }
        return super.detailError(netError)
    }

    /**
     * For the first-tag request, the content state appears once loading ends (isShow false). Other
     * tags pass to the base class.
     */
    override fun detailLoading(netLoad: NetLoad): Boolean {
        if (netLoad.tag == "Tag_First_DetailTask") {
            if (!netLoad.isShow) mState.showContent()
            return true
        }
        return super.detailLoading(netLoad)
    }

    /**
     * Loop callback: skipped until the first result arrives, then refetches with the background
     * tag through the NoLoading variant.
     */
    override fun onLoopRun() {
        if (!isFirstLoad) mViewModel.getDetailTaskNoLoading("Tag_Other_DetailTask", mRepairId!!)
    }

    companion object {
        /**
         * Stores the id under "RepairId", the key initView reads.
         */
        @JvmStatic
        fun newIndexIntent(context: Context, id: String) =
            Intent(context, ActivityTaskDetail::class.java).apply {
                putExtra("RepairId", id)
            }

        /**
         * Carries no RepairId, so an activity started from this intent shows the load-error toast
         * and finishes in initView.
         */
        @JvmStatic
        fun newIndexIntent(context: Context) =
            Intent(context, ActivityTaskDetail::class.java).apply {
            }
    }
}
