/*
 * Shows the balance from the shared funds data, previews payout and fee as an amount is typed, and
 * submits a withdrawal in cents through the withdraw view model. initView takes a first snapshot
 * of the funds, then wires listeners and observers. Typing drives the preview and the submit
 * button state through isWithdraw. The submit click checks bank details, amount and balance before
 * calling withdraw. A withdraw result lowers the cached balance and posts it back to the shared
 * funds LiveData, whose observer redraws the balance.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanFundsData
import com.torritia.tianding.view.viewmodel.AWithdrawViewModel
import com.torritia.tianding.view.widget.ToolbarView

import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.math.BigDecimal
import java.math.BigInteger

/**
 * Amounts are handled as whole cents; the edit field holds yuan with up to two decimals.
 */
class ActivityWithdraw : BaseActivity() {
    private val mViewModel by lazy { getViewModel<AWithdrawViewModel>() }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityWithdraw::class.java)
        }
    }

    /**
     * Set in initView before any listener reads it, and replaced whenever the shared funds
     * LiveData emits.
     */
    private lateinit var mFundsData: BeanFundsData

    override fun initView() {

        // Requires the shared funds LiveData to already hold a value; a null value throws here.
        mFundsData = mAppViewModel.mFundsInfoLiveData.value!!

        // balance is kept in cents
        findViewById<TextView>(R.id.Activity_Withdraw_Price).text = "${BigDecimal.valueOf(mFundsData.mBalanceInfo.balance.toLong()).divide(BigDecimal(100))}元"


        initViewListener()
        initViewModel()
    }


    private fun initViewListener() {
        findViewById<ToolbarView>(R.id.Activity_Withdraw_Toolbar).setLeftClick { finish() }

        findViewById<ToolbarView>(R.id.Activity_Withdraw_Toolbar).setRightClick {
            startActivity(ActivityWithdrawLog.newIndexIntent(this))
        }



        findViewById<EditText>(R.id.Activity_Withdraw_Edit).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Unparseable text such as "." falls to the else branch, which zeroes the preview
                // and disables submit.
                if(!s.isNullOrEmpty() && s.toString().toBigDecimalOrNull() != null){

                    // entered amount in cents; the fee is 6%
                    val str = BigDecimal(s.toString()).movePointRight(2).toDouble()

                    // Payout and fee are each truncated to whole cents on their own. For example,
                    // typing 10 gives 1000 cents, so the payout is 940 cents shown as 9.4 and the
                    // fee is 60 cents shown as 0.6.
                    findViewById<TextView>(R.id.Activity_Withdraw_RealAmount).text = "实际到账:${BigDecimal.valueOf((0.94 * str).toInt().toLong()).divide(BigDecimal(100))}"

                    findViewById<TextView>(R.id.Activity_Withdraw_HandlingFee).text = "手续费:${BigDecimal.valueOf((str * 0.06).toInt().toLong()).divide((BigDecimal(100)))}"

                    isWithdraw(true)
                }else{
                    findViewById<TextView>(R.id.Activity_Withdraw_RealAmount).text = String.format("实际到账:0元")
                    findViewById<TextView>(R.id.Activity_Withdraw_HandlingFee).text = String.format("手续费:0元")
                    isWithdraw(false)
                }


            }

            override fun afterTextChanged(s: Editable?) {

            }

        })


        val withdrawAllView = findViewById<TextView>(R.id.Activity_Withdraw_WithdrawAll)
        // ignore repeated clicks within 800 ms
        withdrawAllView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views bypass the 800 ms window.
            if (currentTimeMillis - withdrawAllView.getLastClickTime() > 800L || withdrawAllView is Checkable) {
                withdrawAllView.setLastClickTime(currentTimeMillis)

                // Only a balance above 100 cents fills the field. Setting the text fires the
                // watcher above, which refreshes the preview and enables submit.
                if(mFundsData.mBalanceInfo.balance > 0 && mFundsData.mBalanceInfo.balance > 100){
                    findViewById<EditText>(R.id.Activity_Withdraw_Edit).setText("${BigDecimal.valueOf(mFundsData.mBalanceInfo.balance.toLong()).divide(BigDecimal(100))}")
                }else{
                    Toast.makeText(App.mApplication,"余额不足！",Toast.LENGTH_LONG).show()

                }
            }

        }


        val enterView = findViewById<SuperTextView>(R.id.Activity_Withdraw_Enter)
        // ignore repeated clicks within 800 ms
        enterView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - enterView.getLastClickTime() <= 800L && enterView !is Checkable) {
                return@setOnClickListener
            }
            enterView.setLastClickTime(currentTimeMillis)

            // Both a bank id and a bank from the logged-in user's attest data are needed before
            // anything else is checked.
            if(mAppViewModel.mIsLogin.value?.mAttestData?.mBankId.isNullOrEmpty() ||
                mAppViewModel.mIsLogin.value?.mAttestData?.mBank.isNullOrEmpty()){
                Toast.makeText(App.mApplication,"请先完善个人银行信息！",Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // An empty field or an amount of zero cents is rejected here.
            if(findViewById<EditText>(R.id.Activity_Withdraw_Edit).text.isNullOrEmpty() || (findViewById<EditText>(R.id.Activity_Withdraw_Edit).text.toString().toBigDecimalOrNull()?.movePointRight(2)?.toBigInteger()?.signum() ?: 0) == 0){
                Toast.makeText(App.mApplication,"请填写提现金额！",Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // Parsing is safe here only because the check above already rejected unparseable text.
            // Fractions of a cent are dropped before comparing with the balance.
            if (BigDecimal(findViewById<EditText>(R.id.Activity_Withdraw_Edit).text.toString()).movePointRight(2).toBigInteger() > BigInteger.valueOf(mFundsData.mBalanceInfo.balance.toLong())){
                Toast.makeText(App.mApplication,"提现金额大于余额！",Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }


            if(findViewById<EditText>(R.id.Activity_Withdraw_Edit).text.isNullOrEmpty()){
                return@setOnClickListener
            }
            // Amount is sent in cents; the field loses focus after submitting.
            mViewModel.withdraw(BigDecimal(findViewById<EditText>(R.id.Activity_Withdraw_Edit).text.toString()).movePointRight(2).toInt())
            findViewById<EditText>(R.id.Activity_Withdraw_Edit).clearFocus()
        }


    }


    private fun initViewModel() {
        // Reformats with two fixed decimals, so 12300 cents shows as 123.00元. On first display,
        // initView's division shows the same balance as 123元.
        mAppViewModel.mFundsInfoLiveData.observe(this, Observer {
            mFundsData = it
            findViewById<TextView>(R.id.Activity_Withdraw_Price).text = String.format("%d.%02d元", it.mBalanceInfo.balance / 100, it.mBalanceInfo.balance % 100)
        })


        mViewModel.mWithdrawLiveData.observe(this, Observer {
            // Mutates the cached funds object in place. Posting it back then triggers the observer
            // above to redraw the balance.
            mFundsData.mBalanceInfo.balance -= it

            mAppViewModel.mFundsInfoLiveData.postValue(mFundsData)

            // Clearing the field fires the watcher, which resets the preview and disables submit.
            findViewById<EditText>(R.id.Activity_Withdraw_Edit).text.clear()

        })



        // Binds the view model's loading and error streams to the base activity's handlers.
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)
    }




    /**
     * Keeps enabled state, fill colour and label in step: red with a withdraw label when true,
     * grey with a prompt to enter an amount when false.
     */
    private fun isWithdraw(status: Boolean){
        findViewById<SuperTextView>(R.id.Activity_Withdraw_Enter).isEnabled = status
        findViewById<SuperTextView>(R.id.Activity_Withdraw_Enter).setSolid(Color.parseColor(if(status)"#FFE3493D" else "#FF9C9C9C"))
        findViewById<SuperTextView>(R.id.Activity_Withdraw_Enter).setText(if(status)"提现" else "请先填入提现金额")

    }

    override fun getLayoutId() = R.layout.activity_withdraw
}
