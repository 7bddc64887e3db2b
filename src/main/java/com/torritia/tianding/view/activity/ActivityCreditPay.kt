/*
 * Lets the user settle a credit order passed in as JSON, either by WeChat Pay, by quota, or as an
 * arrears payment, with an optional points deduction. initView parses the order and picks a mode
 * from whether both price and arrearsId are present. It then wires the clicks, asks the view model
 * for the quota, and registers the LiveData observers in initViewModel. onClick changes payType,
 * toggles the deduction and, on confirm, sends the request that matches payType. Results come back
 * through LiveData: pay info starts the WeChat SDK through pay(), and a successful payment leads
 * to finishTask, which either completes the task or opens the repair order detail.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanCreditOrderInfo
import com.torritia.tianding.model.bean.response.ResponseFinishTask
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.view.activity.business.repair.ActivityRepairCreateOrderDetail
import com.torritia.tianding.view.viewmodel.ACreditPayViewModel
import com.torritia.tianding.view.widget.ToolbarView
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli

import java.math.BigDecimal

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.android.ext.android.inject

/**
 * Pay mode lives in payType: 1 is WeChat, 2 is quota and 3 is arrears. onClick reads it when the
 * confirm button is pressed.
 */
class ActivityCreditPay : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * 订单信息
         */
        @JvmStatic
        fun newIndexIntent(
            context: Context,
            info: String,
        ): Intent {
            val intent = Intent(context, ActivityCreditPay::class.java)
            // initView reads this same "OrderInfo" key and parses it with Gson as
            // BeanCreditOrderInfo, so callers must pass that JSON.
            intent.putExtra("OrderInfo", info)
            return intent
        }
    }

    /**
     * 支付为微信支付
     */
    private var payType = 1

    private val mViewModel: ACreditPayViewModel by lazy { getViewModel(ACreditPayViewModel::class) }
    private val mGson: Gson by inject()
    /**
     * The points deduction in whole yuan, set by the funds observer. It stays 0 until that
     * observer sees a positive points balance.
     */
    private var deduct = 0

    /**
     * Stays null when the extra is missing or empty, and then initView shows an error toast and
     * finishes.
     */
    private var mOrderInfo: BeanCreditOrderInfo? = null
    /**
     * Flipped by each Preferential_info click. For type 1 orders it decides whether deduct or 0 is
     * sent with payRepairInfo.
     */
    private var isPreferential = false

    override fun getLayoutId(): Int = R.layout.activity_credit_pay

    override fun initView() {
        val orderInfo = intent.getStringExtra("OrderInfo")
        findViewById<ToolbarView>(R.id.Activity_CreditPay_Toolbar).setLeftClick { finish() }
        if (!orderInfo.isNullOrEmpty()) {
            mOrderInfo = mGson.fromJson(orderInfo, BeanCreditOrderInfo::class.java)
        }
        when {
            mOrderInfo != null -> {
                // Arrears mode needs both price and arrearsId. If either is missing, the screen
                // uses mode 1 and shows the WeChat, quota and deduction rows.
                if (mOrderInfo!!.price.isNullOrEmpty() || mOrderInfo!!.arrearsId.isNullOrEmpty()) {
                    //微信支付或额度支付
                    payType = 1
                    // The total is orderPrice followed by 元, for example "50" shows 50元.
                    findViewById<TextView>(R.id.Activity_CreditPay_TotalPrice).text =
                        String.format("${mOrderInfo!!.orderPrice}元", *arrayOf())
                    findViewById<LinearLayout>(R.id.xw_pay_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.Dues_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.Preferential_info).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.Lines_layout).visibility = View.VISIBLE
                } else {
                    //欠费支付
                    payType = 3
                    findViewById<TextView>(R.id.Activity_CreditPay_TotalPrice).text =
                        "${mOrderInfo!!.price}元"
                    findViewById<LinearLayout>(R.id.xw_pay_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.Lines_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.Preferential_info).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.Dues_layout).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.dues_image)
                        .setImageResource(R.drawable.ic_svg_radio_select)
                }

            }
            else -> {
                Toast.makeText(App.mApplication, "信息错误，请重试！", Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        }
        findViewById<SuperTextView>(R.id.Activity_Overdraft).singleClick(this)
        findViewById<LinearLayout>(R.id.Preferential_info).singleClick(this)
        findViewById<LinearLayout>(R.id.Dues_layout).singleClick(this)
        findViewById<LinearLayout>(R.id.Lines_layout).singleClick(this)
        findViewById<LinearLayout>(R.id.xw_pay_layout).singleClick(this)

        // The result lands in the shared mFundsInfoLiveData that initViewModel observes.
        // mIsLogin.value is force-unwrapped, so the user must already be logged in.
        mViewModel.getQuota(mAppViewModel.mIsLogin.value!!.mLoginData.userId,
            mAppViewModel.mFundsInfoLiveData)
        initViewModel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // From mode 1 or 2 this selects WeChat and clears the quota radio. In mode 3 the row
            // is hidden, and no branch matches anyway.
            R.id.xw_pay_layout -> {
                when (payType) {
                    1 -> {
                        payType = 1
                        findViewById<ImageView>(R.id.Activity_Pay_WXSelect).setImageResource(
                            R.drawable.ic_svg_radio_select)
                    }
                    2 -> {
                        payType = 1
                        findViewById<ImageView>(R.id.Activity_Pay_WXSelect).setImageResource(
                            R.drawable.ic_svg_radio_select)
                        findViewById<ImageView>(R.id.lines_image).setImageResource(
                            R.drawable.ic_svg_radio_select_no)
                    }
                }
            }
            // The funds observer only enables this row when the quota covers the order price, so
            // mode 2 can only be picked in that case.
            R.id.Lines_layout -> {
                payType = 2
                findViewById<ImageView>(R.id.Activity_Pay_WXSelect).setImageResource(
                    R.drawable.ic_svg_radio_select_no)
                findViewById<ImageView>(R.id.lines_image).setImageResource(
                    R.drawable.ic_svg_radio_select)
            }
            R.id.Preferential_info -> {
                if (!isPreferential) {
                    isPreferential = true
                    findViewById<ImageView>(R.id.preferential_image).setImageResource(
                        R.drawable.ic_svg_radio_select)
                    // The total is orderPrice minus deduct in whole yuan. For example, 100 − 25
                    // shows 75.0, without the 元 suffix.
                    findViewById<TextView>(R.id.Activity_CreditPay_TotalPrice).text =
                        (mOrderInfo!!.orderPrice.toDouble() - deduct).toString()
                } else {
                    isPreferential = false
                    findViewById<ImageView>(R.id.preferential_image).setImageResource(
                        R.drawable.ic_svg_radio_select_no)
                    findViewById<TextView>(R.id.Activity_CreditPay_TotalPrice).text =
                        String.format("${mOrderInfo!!.orderPrice}元", *arrayOf())
                }
            }
            // The confirm button dispatches on payType. In mode 1, type 0 orders request WeChat
            // pay info, whose reply reaches pay() through mPayInfoLiveData. Type 1 orders call
            // payRepairInfo with the deduction, and any other type sends nothing.
            R.id.Activity_Overdraft -> {
                when (payType) {
                    1 -> {
                        mOrderInfo?.let { orderInfo ->
                            if (orderInfo.type == 0) {
                                mViewModel.payInfo(mOrderInfo!!.repairorderId)
                            } else if (orderInfo.type == 1) {
                                mViewModel.payRepairInfo(mAppViewModel.mIsLogin.value!!.mLoginData.userId.toString(),
                                    mOrderInfo!!.repairorderId.toInt(),
                                    if (isPreferential)
                                        deduct
                                    else
                                        0
                                )
                            }
                        }
                        mOrderInfo?.repairorderId
                    }
                    // Quota payment sends the whole order together with the user id.
                    2 -> {
                        mOrderInfo?.let { orderInfo ->
                            mViewModel.payQuota(
                                orderInfo,
                                mAppViewModel.mIsLogin.value!!.mLoginData.userId
                            )
                        }
                    }
                    // Before calling Overdraft with arrearsId, both price and arrearsId are
                    // checked again.
                    3 -> {
                        mOrderInfo?.let { orderInfo ->
                            if (!orderInfo.price.isNullOrEmpty() && !mOrderInfo?.arrearsId.isNullOrEmpty()) {
                                mOrderInfo?.arrearsId?.let { it1 ->
                                    mViewModel.Overdraft(
                                        it1,
                                        mAppViewModel.mIsLogin.value!!.mLoginData.userId
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run after getQuota is requested in initView. Every observer below is bound to this
     * activity's lifecycle.
     */
    private fun initViewModel() {
        mAppViewModel.mFundsInfoLiveData.observe(this, Observer {
            // The quota arrives in cents and is shown in yuan, for example 12345 shows
            // 可用额度:123.45.
            findViewById<TextView>(R.id.Activity_CreditPay_Quota).text =
                "可用额度:" + BigDecimal.valueOf(it.mBalanceInfo.quota.toLong()).divide(BigDecimal(100))
                    .toString()

            // deduct becomes the smaller of the points value and 20% of work_price, both taken
            // down to whole yuan. Points are counted in cents and cut to whole yuan, so 199 points
            // count as 1. For example, 5000 points (50) against work_price 120 (cap 24) gives 24,
            // and 1000 points (10) gives 10. If the points are under 100, deduct and the label are
            // left unchanged.
            when {
                BigDecimal.valueOf(it.mBalanceInfo.integral.toLong()).divide(BigDecimal(100)).toInt()
                    .compareTo(0) > 0 -> {
                    if (BigDecimal.valueOf(it.mBalanceInfo.integral.toLong()).divide(BigDecimal(100)).toInt()
                            .compareTo(Math.floor(mOrderInfo!!.work_price.times(0.2)).toInt()) >= 0) {
                        deduct = Math.floor(mOrderInfo!!.work_price.times(0.2)).toInt()
                        findViewById<TextView>(R.id.Hourly_expenses).text =
                            "可用积分抵扣:" + Math.floor(mOrderInfo!!.work_price.times(0.2)).toInt() + "元"
                    }
                    if (BigDecimal.valueOf(it.mBalanceInfo.integral.toLong()).divide(BigDecimal(100)).toInt()
                            .compareTo(Math.floor(mOrderInfo!!.work_price.times(0.2)).toInt()) < 0) {
                        deduct = BigDecimal.valueOf(it.mBalanceInfo.integral.toLong()).divide(BigDecimal(100))
                            .toInt()
                        findViewById<TextView>(R.id.Hourly_expenses).text =
                            "可用积分抵扣:" + BigDecimal.valueOf(it.mBalanceInfo.integral.toLong())
                                .divide(BigDecimal(100)).toInt() + "元"
                    }
                }
            }
            // Non-arrears mode compares mQuotaInfo in cents with orderPrice × 100, for example
            // orderPrice "50" needs at least 5000. If the quota is too small, the quota row is
            // disabled.
            if (mOrderInfo?.arrearsId.isNullOrEmpty() || mOrderInfo?.price.isNullOrEmpty()) {
                findViewById<SuperTextView>(R.id.Activity_Overdraft).text = "确认支付"
                if (it.mQuotaInfo >= mOrderInfo!!.orderPrice.toDouble()
                        .times(100)) {
                    findViewById<LinearLayout>(R.id.Lines_layout).isEnabled = true
                    findViewById<LinearLayout>(R.id.Lines_layout).isClickable = true
                } else {
                    //额度不足
                    findViewById<LinearLayout>(R.id.Lines_layout).isEnabled = false
                    findViewById<LinearLayout>(R.id.Lines_layout).isClickable = false
                }
            } else {
                // In arrears mode the button only gets a different label. Quota eligibility is not
                // checked.
                findViewById<SuperTextView>(R.id.Activity_Overdraft).text = "欠款确认"
            }
        })
        // Only the exact string "成功" counts as success and closes the screen. Any other value
        // shows an error and keeps the screen open so the user can retry.
        mViewModel.mOverdraftPayLiveData.observe(this, Observer {
            if ("成功" == it) {
                Toast.makeText(App.mApplication, "成功！", Toast.LENGTH_SHORT)
                    .apply { show() }
                    .show()
                finish()
            } else {
                Toast.makeText(App.mApplication, "支付错误,请重试！", Toast.LENGTH_SHORT)
                    .apply { show() }
                    .show()
            }
        })
        // Each pay-info result starts a new WeChat payment through pay().
        mViewModel.mPayInfoLiveData.observe(this, Observer {
            pay(it)
        })
        // A true result goes on to finishTask. A false result is ignored.
        mViewModel.mCreatePayLiveData.observe(this, Observer {
            if (it) {
                finishTask()
            }
        })
        // A true result is the reply to the finishProcess call in finishTask. It opens the task
        // detail for repairorderId and closes this screen.
        mViewModel.mFinishTaskLiveData.observe(this, Observer {
            if (it) {
                Toast.makeText(App.mApplication, "支付成功！", Toast.LENGTH_SHORT).apply { show() }.show()
                startActivity(ActivityTaskDetail.newIndexIntent(this, mOrderInfo!!.repairorderId))
                finish()
            }
        })
        // Hooks the view model's loading and error streams into the base activity's shared
        // handling.
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)
    }

    /**
     * Copies the server's signed fields into the WeChat request one to one and starts it with
     * EasyPay. On success finishTask runs. On failure or cancel the loading is hidden and a toast
     * is shown, and the screen stays open so the user can confirm again.
     */
    private fun pay(payData: ResultAppPay) {
        val wxPayInfo = WXPayInfoImpli()
        wxPayInfo.timestamp = payData.timeStamp
        wxPayInfo.sign = payData.sign
        wxPayInfo.prepayId = payData.prepayId
        wxPayInfo.partnerid = payData.partnerId
        wxPayInfo.appid = payData.appId
        wxPayInfo.nonceStr = payData.nonceStr
        wxPayInfo.packageValue = payData.packageValue
        EasyPay.pay(
            WXPay.getInstance(),
            this,
            wxPayInfo,
            object : IPayCallback {
                override fun success() {
                    finishTask()
                }

                override fun failed(code: Int, msg: String?) {
                    hideLoading()
                    // Shows the SDK's message, or "支付失败" when the message is null.
                    Toast.makeText(App.mApplication, msg ?: "支付失败", Toast.LENGTH_SHORT)
                        .apply { show() }
                        .show()

                }

                override fun cancel() {
                    hideLoading()
                    Toast.makeText(App.mApplication, "支付取消", Toast.LENGTH_SHORT)
                        .apply { show() }
                        .show()
                }
            }
        )
    }

    /**
     * Type 0 orders record task completion with finishProcess, and the reply arrives through
     * mFinishTaskLiveData. This needs a non-null taskId, which is force-unwrapped. Any other
     * non-null order counts as paid right away: the screen shows success, opens the repair order
     * detail and finishes. When mOrderInfo is null, nothing happens.
     */
    private fun finishTask() {
        if (mOrderInfo != null && mOrderInfo?.type == 0) {
            mViewModel.finishProcess(
                ResponseFinishTask(
                    mOrderInfo!!.orderPrice,
                    mAppViewModel.mIsLogin.value!!.mLoginData.userId.toString(),
                    "",
                    mOrderInfo!!.repairorderId, mOrderInfo!!.taskId!!, 1
                )
            )
        } else if (mOrderInfo != null) {
            Toast.makeText(App.mApplication, "支付成功！", Toast.LENGTH_SHORT)
                .apply { show() }
                .show()
            startActivity(
                ActivityRepairCreateOrderDetail.newIndexIntent(
                    this,
                    mOrderInfo!!.repairorderId
                )
            )
            finish()
        }
    }
}
