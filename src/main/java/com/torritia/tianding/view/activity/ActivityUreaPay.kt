/*
 * A payment screen: it reads an amount from an input field, asks ACreditPayViewModel for WeChat
 * pay parameters, and passes them to EasyPay through WXPay when mPayInfoLiveData emits. A separate
 * join button opens a DialogJoin popup, and a true value on maddAgent closes that popup. Both
 * buttons share one throttle that ignores repeat clicks within 800 ms. initView wires the clicks
 * and registers the observers and the error and loading hooks on the view model.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.widget.Checkable
import android.widget.Toast
import androidx.lifecycle.Observer
import com.coorchice.library.SuperTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.view.viewmodel.ACreditPayViewModel
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.ToolbarView
import com.torritia.tianding.view.widget.dialog.DialogJoin
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 支付
 */
class ActivityUreaPay : BaseActivity() {

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context, id: String): Intent {
            return Intent(context, ActivityUreaPay::class.java).apply {
                putExtra("id", id)
            }
        }
    }
    /**
     * The most recently built join popup, kept so the maddAgent observer can dismiss it; it stays
     * null until the join button is first accepted.
     */
    private var joinPopup: BasePopupView? = null

    /**
     * Resolved on first use, which is the initView call, so it exists before any observer is
     * registered.
     */
    internal val mViewModel by lazy {
        getViewModel<ACreditPayViewModel>()
    }


    override fun getLayoutId(): Int = R.layout.activity_urea_pay

    override fun initView() {
        findViewById<ToolbarView>(R.id.Activity_ureaPay_Toolbar).setLeftClick {
            finish()
        }

        val wxPay = findViewById<SuperTextView>(R.id.Activity_UreaPay_WxPay)
        wxPay.setOnClickListener {
            // For example, clicks at 1000 ms and 1500 ms give a gap of 500, which is not above
            // 800, so the second click is ignored and lastClickTime stays 1000.
            val currentTimeMillis = System.currentTimeMillis()
            // 防止 800ms 内重复点击
            if (currentTimeMillis - wxPay.lastClickTime > 800L || wxPay is Checkable) {
                wxPay.lastClickTime = currentTimeMillis
                val pay = findViewById<EditShowView>(R.id.Activity_pay).getEditString()
                // A null or empty amount stops here with a prompt, so no request reaches the view
                // model.
                if (pay.isNullOrEmpty()) {
                    Toast.makeText(App.mApplication, "请输入加注金额", Toast.LENGTH_SHORT).apply { show() }.show()
                    return@setOnClickListener
                }
                // If the extra is absent, getStringExtra returns null and toString turns it into
                // the text "null".
                mViewModel.payUreaInfo(pay, intent.getStringExtra("id").toString())
            }
        }
        //报名
        val join = findViewById<SuperTextView>(R.id.join)
        join.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - join.lastClickTime > 800L || join is Checkable) {
                join.lastClickTime = currentTimeMillis
                // Each accepted click builds a new popup, and newMd overwrites joinPopup with it.
                newMd().show()
            }
        }



        initViewModel()
        initError(mViewModel.apiException)
        initLoading(mViewModel.apiLoading)
    }

    /**
     * The dialog gets both view models, and the `also` step records the popup before it is
     * returned and shown.
     */
    internal fun newMd(): BasePopupView {
        return XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(DialogJoin(this, mAppViewModel, mViewModel))
                .also {
                    joinPopup = it
                }
    }



    private fun initViewModel() {
        // Each emission of pay parameters starts a WeChat payment right away.
        mViewModel.mPayInfoLiveData.observe(this, Observer {
            pay(it)
        })


        mViewModel.maddAgent.observe(this, Observer {
            // Only true dismisses the popup and confirms the sign-up; false is ignored.
            if (it) {
                joinPopup?.dismiss()
                Toast.makeText(App.mApplication, "报名成功", Toast.LENGTH_SHORT).apply { show() }.show()
            }
        })

    }


    private fun pay(data: ResultAppPay) {

        // The server's signed fields are copied one to one with no checks, so a wrong value only
        // shows up as a failure in the callback.
        val wxPayInfoImpli = WXPayInfoImpli()
        wxPayInfoImpli.timestamp = data.timeStamp
        wxPayInfoImpli.sign = data.sign
        wxPayInfoImpli.prepayId = data.prepayId
        wxPayInfoImpli.partnerid = data.partnerId
        wxPayInfoImpli.appid = data.appId
        wxPayInfoImpli.nonceStr = data.nonceStr
        wxPayInfoImpli.packageValue = data.packageValue

        EasyPay.pay(WXPay.getInstance(), this, wxPayInfoImpli, object : IPayCallback {
            override fun success() {
                Toast.makeText(App.mApplication, "支付成功！", Toast.LENGTH_SHORT).apply { show() }.show()
                // On success the amount is cleared and the screen closes.
                findViewById<EditShowView>(R.id.Activity_pay).setEditString("")
                finish()
            }

            override fun failed(code: Int, msg: String?) {
                // Failure and cancel both hide the loading indicator and keep the screen open for
                // another attempt; a null msg falls back to a generic text.
                hideLoading()
                Toast.makeText(App.mApplication, msg ?: "支付失败", Toast.LENGTH_SHORT).apply { show() }.show()
            }

            override fun cancel() {
                hideLoading()
                Toast.makeText(App.mApplication, "支付取消", Toast.LENGTH_SHORT).apply { show() }.show()

            }
        })

    }
}
