/*
 * Pays for a single order, whose ID is read from the launch intent. On start, it registers
 * observers and then requests order details; the price from those details fills the price label.
 * Tapping the confirm button shows a loading indicator and asks the view model for app-pay
 * parameters. These are copied into a WXPayInfoImpli and handed to EasyPay with WXPay. Each of the
 * three payment callbacks hides the loading indicator and shows a toast, and only success closes
 * the screen.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.viewmodel.APayViewModel
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import android.widget.Checkable
import kotlinx.android.synthetic.main.activity_pay.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 *功能:支付
 */
class ActivityPay : BaseActivity() {

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context, orderId: Int): Intent {
            return Intent(context, ActivityPay::class.java).apply {
                putExtra("OrderId", orderId)
            }
        }
    }

    /**
     * Defaults to 0 when the "OrderId" extra is missing.
     */
    internal var mOrderId = 0

    internal val mViewModel: APayViewModel by lazy { getViewModel<APayViewModel>() }

    override fun initView() {
        mOrderId = intent.getIntExtra("OrderId", 0)
        Activity_Pay_Toolbar.setLeftClick { finish() }
        Activity_Pay_Enter.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Debounce: a tap is accepted only when more than 800 ms have passed since the last
            // accepted tap. For example, after an accepted tap at t, a tap at t+500 is ignored but
            // one at t+900 passes. Checkable views skip this check.
            if (currentTimeMillis - it.getLastClickTime() > 800 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                val map = mutableMapOf<String, Int>("orderId" to mOrderId)
                // Loading stays visible until one of the payment callbacks below hides it.
                showLoading()
                mViewModel.getAppPay(map)
            }
        }
        initViewModel()
        // Observers are registered before this request, so the order-detail result is observed as
        // soon as it arrives.
        mViewModel.getOrderData(mOrderId)
    }

    private fun initViewModel() {
        mViewModel.mOrderDetailLiveData.observe(this, Observer {
            Activity_Pay_Price.text = String.format("¥ ${it.orderInfo.actualPrice}")
        })

        mViewModel.mAppPayLiveData.observe(this, Observer {
            // Maps the server's pay parameters field by field onto the WeChat pay request.
            val wxPayInfoImpli = WXPayInfoImpli().apply {
                timestamp = it.timeStamp
                sign = it.sign
                prepayId = it.prepayId
                partnerid = it.partnerId
                appid = it.appId
                nonceStr = it.nonceStr
                packageValue = it.packageValue
            }
            EasyPay.pay(WXPay.getInstance(), this, wxPayInfoImpli, object : IPayCallback {
                override fun success() {
                    hideLoading()
                    Toast.makeText(App.mApplication, "支付成功", Toast.LENGTH_SHORT).show()
                    finish()
                }

                override fun failed(code: Int, msg: String?) {
                    hideLoading()
                    // Shows the SDK's message when one is given, otherwise a generic failure text.
                    Toast.makeText(App.mApplication, msg ?: "支付失败", Toast.LENGTH_SHORT).show()
                }

                override fun cancel() {
                    hideLoading()
                    Toast.makeText(App.mApplication, "支付取消", Toast.LENGTH_SHORT).show()
                }
            })
        })
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }
}
