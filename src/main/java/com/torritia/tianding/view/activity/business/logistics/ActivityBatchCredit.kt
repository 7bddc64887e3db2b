/*
 * Collects a name, mobile number, car code and amount for a batch credit entry and checks them
 * when the toolbar's right button is clicked. Valid input becomes a BatchCredit sent through
 * AAboutDriverListViewModel.batchCredit. The reply comes back through the mBatchCredit LiveData,
 * which shows the message and clears the form on success. The login state in
 * mAppViewModel.mIsLogin decides whether to submit, to go to the login screen, or to require a
 * boss ID typed by hand. That decides the third BatchCredit argument: either the typed boss ID or
 * the logged-in userId as a string.
 */
package com.torritia.tianding.view.activity.business.logistics

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BatchCredit
import com.torritia.tianding.view.activity.ActivityLogin
import com.torritia.tianding.view.viewmodel.AAboutDriverListViewModel
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.ToolbarView
import java.util.regex.Pattern
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 *  @批量挂账 Activity
 *                      */

class ActivityBatchCredit : BaseActivity() {
    /**
     * Resolved through Koin on first access, which happens inside initView, so the observer and
     * the click handler share one view model instance.
     */
    private val mViewModel by lazy { getViewModel<AAboutDriverListViewModel>() }

    override fun initView() {
        findViewById<ToolbarView>(R.id.Activity_BatchCredit_Toolbar)
            .setLeftClick { finish() }


        // 此账号需手动填写车队长ID
        if (mAppViewModel.mIsLogin.value?.mLoginData?.userId == 160L) {
            // Only the account with userId 160 sees the boss ID field. For every other account it
            // stays hidden and their own userId is sent in its place.
            findViewById<EditShowView>(R.id.bossId).visibility = View.VISIBLE
        } else {
            findViewById<EditShowView>(R.id.bossId).visibility = View.GONE
        }


        findViewById<ToolbarView>(R.id.Activity_BatchCredit_Toolbar)
            .setRightClick {
                // Submitting needs a non-empty attestation id. If the user is logged in but that
                // id is null or empty, the click does nothing. Only a null login value leads to
                // the login screen.
                if (!mAppViewModel.mIsLogin.value?.mAttestData?.id.isNullOrEmpty()) {
                        /**窗口提交数据完整性合法性判断         */
                        if (findViewById<EditShowView>(R.id.credit_name).getEditString().isNullOrEmpty() ||
                            findViewById<EditShowView>(R.id.credit_mobile).getEditString().isNullOrEmpty() ||
                            findViewById<EditShowView>(R.id.credit_carCode).getEditString().isNullOrEmpty() ||
                            findViewById<EditShowView>(R.id.credit_amount).getEditString().isNullOrEmpty() ||
                            findViewById<EditShowView>(R.id.credit_amount).getEditString().toIntOrNull() == null
                        ) {
                            // Reached when any field is empty or the amount is not an Int. For
                            // example, "12.5", "abc" or "3000000000" (above Int.MAX_VALUE) all
                            // give null from toIntOrNull. This check is what keeps the later
                            // toInt() calls from throwing.
                            Toast.makeText(
                                App.mApplication,
                                "所有信息都必须填写",
                                Toast.LENGTH_SHORT
                            ).apply {
                                show()
                                show()
                            }
                        } else {
                            // The number must be 11 digits starting with 1. "12345678901" matches,
                            // while "1234567890" (10 digits) or "22345678901" fail. This runs only
                            // after the emptiness checks have passed.
                            if (!Pattern.compile("^1[0-9][0-9]{9}$")
                                    .matcher(findViewById<EditShowView>(R.id.credit_mobile)
                                        .getEditString()).matches()
                            ) {
                                    Toast.makeText(
                                        App.mApplication,
                                        "号码格式不对,请重新填写！",
                                        Toast.LENGTH_SHORT
                                    )
                                        .apply {
                                            show()

                                        }
                                // Only the mobile field is cleared on a bad number, and the other
                                // inputs keep their text.
                                findViewById<EditShowView>(R.id.credit_mobile).setEditString("")

                            } else {
                                    // 开始批量挂账
                                    if (mAppViewModel.mIsLogin.value?.mLoginData?.userId == 160L) {
                                        if(! findViewById<EditShowView>(R.id.bossId).getEditString().isNullOrEmpty()){
                                            // Argument order is name, mobile, boss ID, car code
                                            // and amount, matching the non-160 branch below, where
                                            // the userId fills the boss ID slot.
                                            mViewModel.batchCredit(BatchCredit(
                                                findViewById<EditShowView>(R.id.credit_name).getEditString(),
                                                findViewById<EditShowView>(R.id.credit_mobile).getEditString(),
                                                 findViewById<EditShowView>(R.id.bossId).getEditString(),
                                                findViewById<EditShowView>(R.id.credit_carCode).getEditString(),
                                                findViewById<EditShowView>(R.id.credit_amount).getEditString().toInt(),
                                            ))
                                        }else{
                                            Toast.makeText(
                                                App.mApplication,
                                                "车队长ID为空",
                                                Toast.LENGTH_SHORT
                                            ).apply {
                                                show()
                                                show()
                                            }
                                        }

                                    } else {
                                        // For ordinary accounts, the logged-in userId is converted
                                        // to a string and sent as the boss ID.
                                        mViewModel.batchCredit(BatchCredit(
                                            findViewById<EditShowView>(R.id.credit_name).getEditString(),
                                            findViewById<EditShowView>(R.id.credit_mobile).getEditString(),
                                            mAppViewModel.mIsLogin.value?.mLoginData?.userId.toString(),
                                            findViewById<EditShowView>(R.id.credit_carCode).getEditString(),
                                            findViewById<EditShowView>(R.id.credit_amount).getEditString().toInt(),
                                        ))
                                    }

                            }


                        }

                } else if (mAppViewModel.mIsLogin.value == null) {
                    //没有登录，就跳到登录页面
                    startActivity(ActivityLogin.newIndexIntent(this@ActivityBatchCredit))
                    // The activity finishes, so returning from login does not come back to this
                    // form.
                    finish()
                }

            }

        // Bound to this activity's lifecycle, so replies arrive only while it is started. Null or
        // empty messages are ignored entirely.
        mViewModel.mBatchCredit.observe(this) {
            //批量挂账
            if (!it.isNullOrEmpty()) {

                Toast.makeText(
                    App.mApplication,
                    it.toString(),
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                    show()
                }

                // Fields are cleared only on this exact reply text. Any other message is just
                // shown. The boss ID field is never cleared here.
                if ("创建成功" == it) run {
                    //创建成功后清空输入
                    findViewById<EditShowView>(R.id.credit_name).setEditString("")
                    findViewById<EditShowView>(R.id.credit_mobile).setEditString("")
                    findViewById<EditShowView>(R.id.credit_carCode).setEditString("")
                    findViewById<EditShowView>(R.id.credit_amount).setEditString("")
                }
            }

        }

        // Passes the view model's apiException to the base class's initError.
        initError(mViewModel.apiException)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_batch_credit
    }


    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context,ActivityBatchCredit::class.java)
        }
    }
}
