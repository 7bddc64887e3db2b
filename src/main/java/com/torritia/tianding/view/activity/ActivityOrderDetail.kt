/*
 * Shows one order's details and lets the user act on it according to its status. initView reads
 * the order id from the launching Intent, stores it in mOrderMap, wires the buttons and goods
 * list, attaches the view model observers and then requests the order. Each detail result goes to
 * initData, which fills the views and turns handleOption into mType. mType then chooses which
 * bottom buttons show and what clickCancel and clickEnter do. Actions needing consent go through
 * the shared tips dialog before calling the view model, and the view model's refresh, delete and
 * pay results come back through the observers in initViewModel.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.getOrderStatus
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanOrderGoods
import com.torritia.tianding.model.bean.result.ResultOrderDetailData
import com.torritia.tianding.view.adapter.AdapterCreateOrderGoods
import com.torritia.tianding.view.viewmodel.AOrderDetailViewModel
import com.torritia.tianding.view.widget.TipsShowView
import com.torritia.tianding.view.widget.ToolbarView
import com.torritia.tianding.view.widget.dialog.DialogTips
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityOrderDetail : BaseActivity() {
    /**
     * Order id from the Intent extra, or 0 when the extra is missing; every reload of the detail
     * uses it.
     */
    private var mOrderId = 0
    private val mViewModel by lazy { getViewModel<AOrderDetailViewModel>() }
    /**
     * Backing list handed to the adapter when the adapter is created; the adapter's replaceData
     * swaps its contents on each load.
     */
    private val mData: MutableList<BeanOrderGoods> = ArrayList()


    override fun getLayoutId() = R.layout.activity_order_detail


    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context, orderId: Int): Intent {
            return Intent(context, ActivityOrderDetail::class.java).apply {
                putExtra("OrderId", orderId)
            }
        }
    }

    /**
     * Built lazily, so it is created the first time initView touches it, after mData already
     * exists.
     */
    private val mAdapter: AdapterCreateOrderGoods by lazy { AdapterCreateOrderGoods(mData, this, true) }

    override fun initView() {
        mOrderId = intent.getIntExtra("OrderId", 0)
        // This one-entry map, keyed "orderId", is the argument to every view model action, so it
        // is filled before any button can fire.
        mOrderMap["orderId"] = mOrderId
        findViewById<ToolbarView>(R.id.Activity_OrderDetail_Toolbar).setLeftClick { finish() }

        findViewById<SuperTextView>(R.id.Activity_OrderDetail_Cancel).apply {
            setOnClickListener {
                // ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A click counts only when more than 800 ms have passed since the time stored by
                // setLastClickTime, or when the view is Checkable; for example, a second tap 500
                // ms after the first is dropped.
                if (currentTimeMillis - getLastClickTime() > 800 || this is Checkable) {
                    setLastClickTime(currentTimeMillis)
                    // mType stays -1 until the first detail is rendered, so taps before the order
                    // loads do nothing.
                    if (mType != -1 && mOrderMap.isNotEmpty()) clickCancel(mType, mOrderMap)
                }
            }
        }
        findViewById<SuperTextView>(R.id.Activity_OrderDetail_Enter).apply {
            setOnClickListener {
                // ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime() > 800 || this is Checkable) {
                    setLastClickTime(currentTimeMillis)
                    if (mType != -1 && mOrderMap.isNotEmpty()) clickEnter(mType, mOrderMap)
                }
            }
        }

        mAdapter.addChildClickViewIds(R.id.Item_CreateOrderGoods_Evaluation)
        // Tapping a goods row's evaluation view opens the comment screen for that goods id and its
        // order id, both widened to Long.
        mAdapter.setOnItemChildClickListener { adapter, _, position ->
            val bean = adapter.data[position] as BeanOrderGoods
            startActivity(ActivityGoodsComment.newIndexIntent(this@ActivityOrderDetail, bean.goodsId.toLong(), bean.orderId!!.toLong()))
        }
        findViewById<RecyclerView>(R.id.Activity_OrderDetail_GoodsList).apply {
            layoutManager = LinearLayoutManager(this@ActivityOrderDetail)
        }
        findViewById<RecyclerView>(R.id.Activity_OrderDetail_GoodsList).adapter = mAdapter

        // Observers are attached before the first request, so the loading, error and detail
        // results of that request reach this screen.
        initViewModel()
        mViewModel.getOrderData(mOrderId)
    }


    private fun initViewModel() {
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)
        // Null detail values are skipped, so the views keep whatever they last showed.
        mViewModel.mOrderDetailLiveData.observe(this, Observer {
            it?.let {
                initData(it)
            }
        })

        // Any refresh signal re-fetches the whole order, so initData runs again and recomputes
        // mType and the buttons.
        mViewModel.mRefreshLiveData.observe(this, Observer {
            mViewModel.getOrderData(mOrderId)
        })

        // After a delete, "true" is posted to the app-wide view model so other screens can react,
        // and this screen closes.
        mViewModel.mDeleteLiveData.observe(this, Observer {
            mAppViewModel.mOrderDeleteLiveData.postValue("true")
            finish()
        })


        // Copies the server's payment fields into a WeChat pay request; the loading shown by
        // clickEnter for type 1 is hidden in each of the three callbacks.
        mViewModel.mAppPayLiveData.observe(this, Observer {
            val impli = WXPayInfoImpli()
            impli.timestamp = it.timeStamp
            impli.sign = it.sign
            impli.prepayId = it.prepayId
            impli.partnerid = it.partnerId
            impli.appid = it.appId
            impli.nonceStr = it.nonceStr
            impli.packageValue = it.packageValue
            EasyPay.pay(WXPay.getInstance(), this@ActivityOrderDetail, impli, object : IPayCallback {
                override fun success() {
                    hideLoading()
                    Toast.makeText(App.mApplication, "支付成功", Toast.LENGTH_SHORT).show()
                    // A successful payment reloads the order, so the new status replaces the pay
                    // button.
                    mViewModel.getOrderData(mOrderId)

                }

                override fun failed(code: Int, msg: String?) {
                    hideLoading()
                    Toast.makeText(App.mApplication, msg ?: "支付失败", Toast.LENGTH_SHORT).show()
                }

                override fun cancel() {
                    hideLoading()
                    Toast.makeText(App.mApplication, "支付取消", Toast.LENGTH_SHORT).show()
                }
            })
        })
    }

    private fun initData(detailData: ResultOrderDetailData) {

        detailData.let {
            findViewById<TipsShowView>(R.id.Activity_OrderDetail_OrderID).setMContentString(it.orderInfo.orderSn)
            findViewById<TipsShowView>(R.id.Activity_OrderDetail_Time).setMContentString(it.orderInfo.addTime)
            // The express row shows only when both the carrier name and the tracking number are
            // non-empty; otherwise it is removed from layout.
            if (!it.orderInfo.expName.isNullOrEmpty() && !it.orderInfo.expNo.isNullOrEmpty()) {
                findViewById<TipsShowView>(R.id.Activity_OrderDetail_Express).visibility = View.VISIBLE
                findViewById<TipsShowView>(R.id.Activity_OrderDetail_Express).setMTipsString(it.orderInfo.expName)
                findViewById<TipsShowView>(R.id.Activity_OrderDetail_Express).setMContentString(it.orderInfo.expNo)
            } else {
                findViewById<TipsShowView>(R.id.Activity_OrderDetail_Express).visibility = View.GONE
            }
            // A null or empty message shows a fixed placeholder instead of a blank field.
            findViewById<TextView>(R.id.Activity_OrderDetail_Remake).text =
                if (it.orderInfo.message.isNullOrEmpty()) "无" else it.orderInfo.message

            findViewById<TipsShowView>(R.id.Activity_OrderDetail_Status).setMContentString(it.orderInfo.orderStatusText)

            findViewById<TipsShowView>(R.id.Activity_OrderDetail_ReceiveName).setMContentString(it.orderInfo.consignee)
            findViewById<TipsShowView>(R.id.Activity_OrderDetail_ReceivePhone).setMContentString(it.orderInfo.mobile)
            findViewById<TextView>(R.id.Activity_OrderDetail_ReceiveAddress).text = it.orderInfo.address

            // The list is only refreshed when goods exist, so an empty goods list leaves any
            // earlier rows in place.
            if (it.orderGoods.isNotEmpty()) {
                // The evaluation flag is true only for status 5, and it is set before replaceData
                // so the rebound rows pick it up.
                mAdapter.isEvaluation = getOrderStatus(it.orderInfo.handleOption) == 5
                mAdapter.replaceData(it.orderGoods as List<BeanOrderGoods>)
            }

            // Colours the count and the total inside the sentence; with 2 goods at 99.00 the text
            // reads "共2件商品 总计 ¥ 99.00", and "2" and "99.00" take the dark colour.
            findViewById<TextView>(R.id.Activity_OrderDetail_GoodsPrice).text =
                SpanUtils(
                    this@ActivityOrderDetail,
                    "共${it.orderGoods.size}件商品 总计 ¥ ${it.orderInfo.goodsPrice}"
                ).first("${it.orderGoods.size}")
                    .textColor(R.color._FF_222222)
                    .last("${it.orderInfo.goodsPrice}")
                    .textColor(R.color._FF_222222)
            // The freight, coupon and paid amounts each get a sign-prefixed or plain amount
            // coloured red inside its label.
            findViewById<TextView>(R.id.Activity_OrderDetail_freightPrice).text =
                SpanUtils(this@ActivityOrderDetail, "运费：¥ +${it.orderInfo.freightPrice}")
                    .first("+${it.orderInfo.freightPrice}").textColor(R.color._FF_E3493D)
            findViewById<TextView>(R.id.Activity_OrderDetail_couponPrice).text =
                SpanUtils(this@ActivityOrderDetail, "优惠：¥ -${it.orderInfo.couponPrice}")
                    .first("-${it.orderInfo.couponPrice}").textColor(R.color._FF_E3493D)
            findViewById<TextView>(R.id.Activity_OrderDetail_actualPrice).text =
                SpanUtils(this@ActivityOrderDetail, "实付：¥ ${it.orderInfo.actualPrice}")
                    .first("${it.orderInfo.actualPrice}")
                    .textColor(R.color._FF_E3493D)

            // Status to buttons: 1 shows cancel and pay, 2 shows cancel-with-refund and a shipping
            // reminder, 3 shows only confirm receipt, 4 hides both, and 0, 5 and 6 turn Enter into
            // delete and hide Cancel.
            mType = getOrderStatus(it.orderInfo.handleOption)
            when (mType) {
                1 -> {
                    findViewById<SuperTextView>(R.id.Activity_OrderDetail_Cancel).apply {
                        visibility = View.VISIBLE
                        text = "取消订单"
                    }
                    findViewById<SuperTextView>(R.id.Activity_OrderDetail_Enter).apply {
                        visibility = View.VISIBLE
                        text = "立即支付"
                    }
                }
                2 -> {
                    findViewById<SuperTextView>(R.id.Activity_OrderDetail_Cancel).apply {
                        visibility = View.VISIBLE
                        text = "取消订单并退款"
                    }
                    findViewById<SuperTextView>(R.id.Activity_OrderDetail_Enter).apply {
                        visibility = View.VISIBLE
                        text = "提醒发货"
                    }
                }
                3 -> {
                    findViewById<SuperTextView>(R.id.Activity_OrderDetail_Cancel).apply {
                        visibility = View.GONE
                    }

                    findViewById<SuperTextView>(R.id.Activity_OrderDetail_Enter).apply {
                        visibility = View.VISIBLE
                        text = "确认收货"
                    }
                }
                4 -> {
                    findViewById<SuperTextView>(R.id.Activity_OrderDetail_Cancel).apply {
                        visibility = View.GONE

                    }
                    findViewById<SuperTextView>(R.id.Activity_OrderDetail_Enter).apply {
                        visibility = View.GONE

                    }
                }
                0, 5, 6 -> {
                    findViewById<SuperTextView>(R.id.Activity_OrderDetail_Enter).apply {
                        text = "删除订单"
                    }
                    findViewById<SuperTextView>(R.id.Activity_OrderDetail_Cancel).apply {
                        visibility = View.GONE
                    }
                }
                else -> {}
            }


        }
    }

    /**
     * The -1 start value is what the click listeners check to ignore taps before any detail
     * arrives.
     */
    private var mType = -1
    private var mOrderMap = mutableMapOf<String, Int>()
    /**
     * One dialog instance, created on first use and reused for every prompt on this screen.
     */
    private val mTipsDialog by lazy { DialogTips.newInstance(0) }
    /**
     * Dispatches the Enter button by status, using the same codes that initData used to label it.
     */
    private fun clickEnter(type: Int, map: Map<String, Int>) {
        when (type) {
            0, 5, 6 -> {
                showDialog("是否删除订单？") {
                    mViewModel.deleteOrder(map)
                }
            }
            1 -> {
                showLoading()
                mViewModel.appPay(map)
            }
            2 -> {
                // The shipping reminder shows only a toast and sends no request.
                Toast.makeText(App.mApplication, "以提醒发货！", Toast.LENGTH_SHORT).show()
            }
            3 ->{
                showDialog("是否确认收货？") {
                    mViewModel.receiveOrder(map)
                }
            }
        }
    }


    /**
     * Sets the prompt text and a fresh listener, then shows the dialog; the action runs only when
     * the user confirms, and dismissing it does nothing.
     */
    private fun showDialog(content: String,unit:()->Unit){
        mTipsDialog.setContent(content)
            .setTitle("提示")
            .addListener(object :DialogTips.TipsDialogListener{
                override fun onViewClick(confirmed: Boolean) {
                    if(confirmed){
                        unit.invoke()
                    }
                }
            }).show(supportFragmentManager,"Tips")
    }

    /**
     * Acts only for statuses 1 and 2, the only ones where initData leaves Cancel visible with a
     * label; both ask for confirmation first.
     */
    private fun clickCancel(type: Int, map: Map<String, Int>) {
        when (type) {
            1 -> {
                showDialog("是否取消订单？") {
                    mViewModel.cancelOrder(map)
                }
            }
            2 -> {
                showDialog("是否取消订单并退款？") {
                    mViewModel.refundOrder(map)
                }
            }
        }

    }

}
