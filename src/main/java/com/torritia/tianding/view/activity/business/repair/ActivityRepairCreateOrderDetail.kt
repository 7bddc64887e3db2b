/*
 * Shows one repair order, whose id comes from the launching Intent, and keeps it current by
 * polling every ten seconds once the first load succeeds. The first request is sent from the state
 * layout's refresh callback under the tag "Tag_First_Detail_Repair". Polling and the toolbar
 * reload use "Tag_Other_Detail_Repair", so detailLoading and detailError can tell the two apart.
 * The data observer renders through initData and sets the shared flags isFirstLoad, mOrderData and
 * isMeCreate. The click handlers read those flags to decide between showing a payment QR code and
 * opening the scanner.
 */
package com.torritia.tianding.view.activity.business.repair

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coorchice.library.SuperTextView
import com.drake.statelayout.StateLayout
import com.drake.statelayout.state
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.GlideEngine
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.route
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.model.bean.result.ResultRepairDetail
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.activity.ActivityScanningQR
import com.torritia.tianding.view.adapter.AdapterImageShow
import com.torritia.tianding.view.adapter.AdapterRecord
import com.torritia.tianding.view.viewmodel.ARepairDetailViewModel
import com.torritia.tianding.view.widget.TipsShowView
import com.torritia.tianding.view.widget.ToolbarView
import com.torritia.tianding.view.widget.dialog.DialogShowPayQR

import java.math.BigDecimal

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityRepairCreateOrderDetail : BaseActivity() {

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context, orderId: String): Intent {
            return Intent(context, ActivityRepairCreateOrderDetail::class.java).apply {
                putExtra("OrderId", orderId)
            }
        }
    }

    /**
     * Stays empty when the extra is missing, and initView then stops early.
     */
    private var mOrderId = ""
    private lateinit var mState: StateLayout
    /**
     * Stays true until the first non-null order arrives; polling, the toolbar reload and error
     * recovery all check it.
     */
    private var isFirstLoad = true
    /**
     * Holds the latest order from the observer; the click handlers do nothing while it is null.
     */
    internal var mOrderData: ResultRepairDetail? = null
    /**
     * Set in initData by comparing the order's toUid with the logged-in user's id; it picks the
     * action button's text and behaviour.
     */
    internal var isMeCreate: Boolean = false

    internal val mViewModel: ARepairDetailViewModel by lazy {
        getViewModel<ARepairDetailViewModel>()
    }

    override fun initView() {
        mOrderId = intent.getStringExtra("OrderId") ?: ""
        // Returning here skips the toolbar, state layout and observer setup, so no request is ever
        // made and mState stays uninitialised.
        if (mOrderId.isEmpty()) {
            Toast.makeText(App.mApplication, "加载错误！请重试！", Toast.LENGTH_SHORT).show()
            return
        }
        findViewById<ToolbarView>(R.id.Activity_RepairDetail_Toolbar).setLeftClick {
            finish()
        }
        // Before the first success this only re-shows the loading state, which runs the first-load
        // request again; afterwards it reloads under the polling tag.
        findViewById<ToolbarView>(R.id.Activity_RepairDetail_Toolbar).setRightClick {
            if (isFirstLoad) {
                mState.showLoading(true)
                //首次加载的时候
            } else {
                // Polling stops before the manual reload. It restarts in the observer or on a
                // reload error, because startLoopRunnable is only called when the looper is not running.
                stopLoopRunnable()
                mViewModel.getRepairData("Tag_Other_Detail_Repair", mOrderId)
            }

        }
        mState = state()
        // Requests under the first-load tag, so failures show the error page and the end of
        // loading shows the content.
        mState.onRefresh {
            mViewModel.getRepairData("Tag_First_Detail_Repair", mOrderId)
        }
        initViewModel()
        initClick()
        // Runs last, so the refresh callback and the observers are registered before the loading
        // state starts the first request.
        mState.showLoading(true)
    }

    private fun initViewModel() {
        // Non-null data ends the first-load phase, starts a 10 000 ms poll if none is running,
        // then stores and renders the order. Null only shows a toast, and polling restarts only
        // after a first success.
        mViewModel.mRepairDataLiveData.observe(this, { data ->
            if (data != null) {
                if (isFirstLoad) isFirstLoad = false
                if (!getLooper().isRunning()) startLoopRunnable(10 * 1000)
                mOrderData = data
                initData(mOrderData!!)
            } else {
                Toast.makeText(App.mApplication, "网络错误，请刷新重试！", Toast.LENGTH_SHORT).show()
                if (!isFirstLoad && !getLooper().isRunning()) startLoopRunnable(10 * 1000)
            }
        })
        // Each QR code the view model emits opens a new payment dialog built from it.
        mViewModel.mGetQRCodeLiveData.observe(this, { qrCode ->
            XPopup.Builder(this)
                .asCustom(DialogShowPayQR(this, qrCode))
                .show()
        })
        // Passes the view model's loading and error sources to the base activity's handlers.
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)

    }

    private fun initClick() {
        findViewById<TipsShowView>(R.id.Activity_RepairDetail_RepairLocationTips)
            .setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                val last = it.getLastClickTime()
                // Debounces clicks to one per 800 ms unless the view is Checkable. For example, a
                // click at 1000 ms is accepted, one at 1500 ms is ignored (500 ≤ 800), and one at
                // 1900 ms is accepted.
                if (currentTimeMillis - last > 800 || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    // Starts a route to the repair shop's coordinates and address, but only once
                    // an order is loaded.
                    mOrderData?.apply {
                        route(
                            this@ActivityRepairCreateOrderDetail,
                            "",
                            "",
                            this.repairShop.lat,
                            this.repairShop.lng,
                            this.repairShop.address
                        )
                    }
                }
            }
        //支付/展示支付码
        findViewById<SuperTextView>(R.id.Activity_RepairDetail_Button)
            .setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                val last = it.getLastClickTime()
                if (currentTimeMillis - last > 800 || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    if (mOrderData != null) {
                        // The matching user asks the view model for a QR code from their avatar,
                        // the order number and toUid as a Long. Anyone else is sent to the scanner
                        // screen.
                        if (isMeCreate) {
                            val avatarUrl =
                                (mAppViewModel.mIsLogin.value as BeanUserAbout?)?.mLoginData?.avatarUrl
                            mViewModel.getQRCode(
                                avatarUrl,
                                mOrderData!!.repairShopOrder.orderno!!,
                                mOrderData!!.repairShopOrder.toUid!!.toLong()
                            )
                        } else {
                            startActivity(ActivityScanningQR.newIndexIntent(this))
                        }
                    }

                }

            }
    }

    /**
     * Created lazily on first use in initData and bound to the voice list view.
     */
    private val mDataVoice: MutableList<String> by lazy { mutableListOf() }
    private val mAdapterVoice: AdapterRecord<String> by lazy {
        AdapterRecord<String>(
            this,
            mDataVoice,
            false,
            findViewById(R.id.Item_RepairDetail_voice)
        )
    }
    internal val mDataImage: MutableList<String> by lazy { mutableListOf() }
    /**
     * Created lazily and bound to the image list view; the viewer below reads mDataImage by
     * position.
     */
    internal val mAdapterImage: AdapterImageShow<String> by lazy {
        AdapterImageShow<String>(
            this,
            mDataImage,
            false,
            findViewById(R.id.Item_RepairDetail_ImageDesc)
        )
    }

    private fun initData(data: ResultRepairDetail) {
        // A toUid that is not numeric throws here; if both sides are null the comparison is true.
        isMeCreate = data.repairShopOrder.toUid?.toLong() == (mAppViewModel.mIsLogin.value as BeanUserAbout?)?.mLoginData?.userId
        findViewById<TextView>(R.id.Activity_RepairDetail_Description).setText(data.repairShopOrderDetails.description)
        findViewById<TipsShowView>(R.id.Activity_RepairDetail_ItemId).setMContentString(data.repairShopOrder.orderno)
        findViewById<TipsShowView>(R.id.Activity_RepairDetail_CreateTime).setMContentString(data.repairShopOrder.addTime)
        // 加载图片

        if (!data.repairShopOrderDetails.image.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.Item_RepairDetail_ImageDesc).visibility =
                View.VISIBLE
            findViewById<RecyclerView>(R.id.Item_RepairDetail_ImageDesc).layoutManager =
                LinearLayoutManager(
                    this,
                    RecyclerView.HORIZONTAL,
                    false
                )
            //图片详情查看
            mAdapterImage.setOnItemClickListener { _, _, position ->
                val imageView = mAdapterImage.getImageView(position)
                if (imageView != null) {
                    // Opens the viewer on a copy of the current images, starting at the tapped
                    // position.
                    XPopup.Builder(this@ActivityRepairCreateOrderDetail).asImageViewer(
                        imageView, position,
                        mDataImage.toList(),
                        OnSrcViewUpdateListener { popupView, position ->
                            // 把列表中对应位置的图片更新为查看器的源图片
                            findViewById<RecyclerView>(R.id.Item_RepairDetail_ImageDesc).layoutManager?.findViewByPosition(
                                position
                            )?.findViewById<ImageView>(R.id.Item_Image_Image)?.let {
                                // Points the viewer back at the list thumbnail for the image now
                                // shown, so closing returns to the right cell.
                                popupView.updateSrcView(it)
                            }
                        },
                        GlideEngine
                    )
                        .show();
                }
            }
            findViewById<RecyclerView>(R.id.Item_RepairDetail_ImageDesc).adapter =
                mAdapterImage
            mAdapterImage.replaceData(data.repairShopOrderDetails.image!!)

        } else {
            findViewById<RecyclerView>(R.id.Item_RepairDetail_ImageDesc).visibility =
                View.GONE
        }
        //加载声音
        if (!data.repairShopOrderDetails.voiceUrl.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.Item_RepairDetail_voice).visibility =
                View.VISIBLE
            findViewById<RecyclerView>(R.id.Item_RepairDetail_voice).layoutManager =
                LinearLayoutManager(
                    this,
                    RecyclerView.HORIZONTAL,
                    false
                )
            findViewById<RecyclerView>(R.id.Item_RepairDetail_voice).adapter =
                mAdapterVoice
            mAdapterVoice.replaceData(data.repairShopOrderDetails.voiceUrl!!)
        } else {
            findViewById<RecyclerView>(R.id.Item_RepairDetail_voice).visibility =
                View.GONE
        }
        //计费
        findViewById<TipsShowView>(R.id.Activity_RepairDetail_ItemFitting).setMContentString(
            countPrice(data.repairShopOrder.materialFee!!)
        )
        findViewById<TipsShowView>(R.id.Activity_RepairDetail_ItemArtificial).setMContentString(
            countPrice(data.repairShopOrder.workhoursFee!!)
        )
        findViewById<TipsShowView>(R.id.Activity_RepairDetail_ItemOther).setMContentString(
            countPrice(data.repairShopOrder.otherFee!!)
        )
        findViewById<TipsShowView>(R.id.Activity_RepairDetail_ItemTotal).setMContentString(
            countPrice(data.repairShopOrder.total!!)
        )
        // Status 1, 2 and 0 each get a label; any other value leaves the previous text unchanged.
        when (data.repairShopOrder.status) {
            1 -> {
                findViewById<SuperTextView>(R.id.Activity_RepairDetail_PayStatus).setText(
                    "完成"
                )
            }
            2 -> {
                findViewById<SuperTextView>(R.id.Activity_RepairDetail_PayStatus).setText(
                    "签约挂账"
                )
            }
            0 -> {
                findViewById<SuperTextView>(R.id.Activity_RepairDetail_PayStatus).setText(
                    "欠款/待确认"
                )
            }
            else -> {
            }
        }
        // A missing shop shows placeholder texts and hides the location row, so the route click
        // cannot be reached.
        if (data.repairShop != null) {
            findViewById<TipsShowView>(R.id.Activity_RepairDetail_RepairName).setMContentString(
                data.repairShop!!.name
            )
            findViewById<SuperTextView>(R.id.Activity_RepairDetail_RepairLocation).setText(
                data.repairShop!!.address
            )
        } else {
            findViewById<TipsShowView>(R.id.Activity_RepairDetail_RepairName).setMContentString(
                "修理厂信息异常"
            )
            findViewById<SuperTextView>(R.id.Activity_RepairDetail_RepairLocation).setText(
                "修理厂地址异常"
            )
            findViewById<TipsShowView>(R.id.Activity_RepairDetail_RepairLocationTips).visibility =
                View.GONE
        }
        // The user group is shown only when the order carries user data.
        if (data.user != null) {
            findViewById<Group>(R.id.Activity_RepairDetail_UserGroup).visibility =
                View.VISIBLE
            findViewById<TipsShowView>(R.id.Activity_RepairDetail_UserName).setMContentString(
                data.user!!.name
            )
            findViewById<TipsShowView>(R.id.Activity_RepairDetail_UserPhone).setMContentString(
                data.user!!.phone
            )
        } else {
            findViewById<Group>(R.id.Activity_RepairDetail_UserGroup).visibility =
                View.GONE
        }
        // The pay button appears only for status 0, and its text follows isMeCreate.
        if (data.repairShopOrder.status == 0) {
            findViewById<SuperTextView>(R.id.Activity_RepairDetail_Button).visibility =
                View.VISIBLE
            findViewById<SuperTextView>(R.id.Activity_RepairDetail_Button).setText(if (isMeCreate) "展示收款码" else "扫码支付")
        } else {
            findViewById<SuperTextView>(R.id.Activity_RepairDetail_Button).visibility =
                View.GONE
        }

    }

    /**
     * 金额计算 元
     */
    private fun countPrice(price: Int): String {
        // Divides by 100 without rounding, which always ends exactly. For example, 12345 gives
        // "123.45 元", 150 gives "1.5 元" and 100 gives "1 元".
        return BigDecimal.valueOf(price.toLong()).let {
            it.divide(BigDecimal(100))
        }.toString() + " 元"
    }

    /**
     * First-load errors show the error page and are consumed. A polling-tag error after the first
     * success restarts the poll if it is stopped, then falls through to the default handling.
     */
    override fun detailError(netError: NetError): Boolean {
        if (netError.tag == "Tag_First_Detail_Repair") {
            mState.showError()
            return true
        }
        if (netError.tag == "Tag_Other_Detail_Repair" && !isFirstLoad && !getLooper().isRunning()) {
            startLoopRunnable(10 * 1000)
        }
        return super.detailError(netError)
    }

    override fun detailLoading(netLoad: NetLoad): Boolean {
        // For the first-load tag, the end of loading shows the content and the event is consumed;
        // other tags fall through.
        if (netLoad.tag == "Tag_First_Detail_Repair") {
            if (!netLoad.isShow) {
                mState.showContent()
            }
            return true
        }
        return super.detailLoading(netLoad)
    }

    /**
     * Fires on every poll and reloads quietly under the polling tag, but only after the first
     * success.
     */
    override fun onLoopRun() {
        if (!isFirstLoad) {
            mViewModel.getRepairDataNoLoading("Tag_Other_Detail_Repair", mOrderId)
        }
    }

    /**
     * Supplies the detail layout that holds every view id used above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_repair_detail
    }
}
