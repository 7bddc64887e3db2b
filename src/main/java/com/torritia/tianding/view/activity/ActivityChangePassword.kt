/*
 * Lets a user reset a password by phone through AChangePasswordViewModel: one button requests an
 * SMS code, and another submits the new password with that code. initView wires the click
 * handlers, then initViewModel subscribes to the view model's two LiveData results, so server
 * replies drive the UI. A successful SMS reply starts a 60-second countdown that locks the code
 * button. A successful change shows a toast and closes the screen, while errors go to initError
 * through apiException.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.widget.Checkable
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.response.ResponseChangePassword
import com.torritia.tianding.view.viewmodel.AChangePasswordViewModel
import kotlinx.android.synthetic.main.activity_change_password.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityChangePassword : BaseActivity(){
    /**
     * Created lazily on first access, which happens in initViewModel once the activity exists.
     */
    internal val mViewModel: AChangePasswordViewModel by lazy {
        getViewModel<AChangePasswordViewModel>()
    }

    override fun initView() {
        initViewModel()
        Activity_change_passwordBack.setOnClickListener {
            val currentClickTime = System.currentTimeMillis()
            // Debounce: a click counts only if more than 800 ms passed since this view's last
            // accepted click. For example, with clicks at 1000 and 1500 ms only the first is kept.
            // Checkable views always pass.
            if (currentClickTime - it.getLastClickTime() > 800 || it is Checkable) {
                it.setLastClickTime(currentClickTime)
                finish()
            }
        }
        Activity_change_passwordVerifyButton.setOnClickListener {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - it.getLastClickTime() > 800 || it is Checkable) {
                it.setLastClickTime(currentClickTime)
                // Only emptiness of the phone number is checked before requesting a code, not its
                // format.
                if (Activity_change_passwordPhone.editText.isEmpty()) {
                    showToast("请输入手机号！")
                } else {
                    // The request body has a single "mobile" key holding the entered phone number.
                    val map = mutableMapOf<String,String>()
                    map["mobile"]=Activity_change_passwordPhone.editText
                    mViewModel.sendSms(map)
                }
            }
        }
        Activity_change_change.setOnClickListener {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - it.getLastClickTime() > 800 || it is Checkable) {
                it.setLastClickTime(currentClickTime)
                // Checks run in this order and stop at the first failure: new password,
                // confirmation, match, then verification code. So each click shows at most one
                // toast.
                if (Activity_change_passwordNewPassword.editText.isEmpty()) {
                    showToast("请输入新密码！")
                } else if (Activity_change_passwordNewPasswordConfirm.editText.isEmpty()) {
                    showToast("请输入确认密码！")
                } else if (Activity_change_passwordNewPassword.editText != Activity_change_passwordNewPasswordConfirm.editText){
                    showToast("两次输入的密码不一致,请查对后重新输入")
                }else if (Activity_change_passwordVerifyEdit.editText.isEmpty()){
                    showToast("请输入验证码!")
                }else{
                    // Arguments go in the order new password, phone, code. The phone is not
                    // re-checked here, so it may be empty.
                    mViewModel.changePassWord(ResponseChangePassword(Activity_change_passwordNewPassword.editText, Activity_change_passwordPhone.editText, Activity_change_passwordVerifyEdit.editText))
                }
            }
        }
        initError(mViewModel.apiException)
    }

    private fun initViewModel(){
        mViewModel.apply {
            mSendSmsLiveData.observe(this@ActivityChangePassword, Observer {
                // Only a reply whose string form equals "成功" counts. Null or any other value
                // leaves the UI unchanged.
                if (it!=null&&it.toString()=="成功"){
                    countdown()
                }
            })
            mChangePassWordLiveData.observe(this@ActivityChangePassword, Observer {
                if (it!=null&&it.toString()=="成功"){
                    showToast("修改成功")
                    this@ActivityChangePassword.finish()
                }
            })
        }
    }

    private fun showToast(message: String) {
        // Uses the application context, so the toast does not depend on this activity, which may
        // finish right after showing it.
        Toast.makeText(App.mApplication, message, Toast.LENGTH_SHORT)
            .apply {
                show()
            }
            .show()
    }

    private fun countdown(){
        // Disabled first, so taps cannot request another code while counting.
        Activity_change_passwordVerifyButton.isEnabled = false
        lifecycleScope.launch {
            // Runs 61 times, one second apart. After the first second the label reads 60 seconds,
            // and after the 61st (i = 60) the button is re-enabled and its label reset.
            // lifecycleScope cancels the loop if the activity is destroyed.
            for (i in 0..60) {
                // 延迟函数
                delay(1000)
                // 将上下文切换到主调度器
                withContext(Dispatchers.Main){
                    when (val second = 60 - i) {
                        0 -> {
                            Activity_change_passwordVerifyButton?.isEnabled = true
                            Activity_change_passwordVerifyButton?.text = "获取验证码"
                        }
                        else -> Activity_change_passwordVerifyButton?.text = String.format("$second"+"秒")
                    }
                }
            }
        }
    }
    
    override fun getLayoutId() =  R.layout.activity_change_password

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            val intent = Intent(context, ActivityChangePassword::class.java)
            return intent
        }
    }

}
