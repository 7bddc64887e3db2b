/*
 * Hosts the login screen, placing a login fragment in the root layout and reacting to LiveData
 * from the login view model. A login result is copied into the shared app view model, then the
 * main screen opens and this one finishes. Errors coded "507" or "508" set the switch LiveData,
 * whose observer swaps in the bind-phone or bind-WeChat fragment.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.fragment.FragmentBindPhone
import com.torritia.tianding.view.fragment.FragmentBindWx
import com.torritia.tianding.view.fragment.FragmentLogin
import com.torritia.tianding.view.viewmodel.ALoginViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityLogin : BaseActivity() {

    private val mViewModel: ALoginViewModel by lazy { getViewModel<ALoginViewModel>() }

    private var mFragmentLogin: FragmentLogin? = null

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView() {
        initViewModel()
        // Uses the fragment returned by findFragment and creates one with argument 0 only when
        // none is found.
        mFragmentLogin = findFragment(FragmentLogin::class.java) ?: FragmentLogin.newInstance(0)
        loadRootFragment(R.id.Activity_Login_RootLayout, mFragmentLogin!!)
    }

    private fun initViewModel() {

        //登录的返回值
        mViewModel.mLoginLiveData.observe(this, Observer {
            //登录成功
            //保存登录信息
            mAppViewModel.mIsLogin.value = it
            //跳转主页
            startActivity(ActivityMain.newIndexIntent(this))
            // Finishing removes the login screen, so going back from the main screen does not
            // return here.
            finish()
        })

        //数据请求状态
        mViewModel.apiLoading.observe(this, Observer {
            if (it.isShow) {
                showLoading()
            } else {
                hideLoading()
            }
        })

        //报错界面
        mViewModel.apiException.observe(this, Observer {
            // The error message text is matched as a status code.
            when (it.error.message.toString()) {
                "507" -> {
                    Toast.makeText(App.mApplication, "请绑定手机号", Toast.LENGTH_SHORT).show()
                    // Setting 1 triggers the switch observer below, which shows FragmentBindPhone.
                    mViewModel.mSwitchFragmentLiveData.value = 1
                    // Returning skips the generic toast, so the user sees only the binding prompt.
                    return@Observer
                }
                "508" -> {
                    Toast.makeText(App.mApplication, "请绑定微信号", Toast.LENGTH_SHORT).show()
                    mViewModel.mSwitchFragmentLiveData.value = 2
                    return@Observer
                }
            }
            // Any other error message is shown as it is.
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).show()
        })


        //切换fragment
        mViewModel.mSwitchFragmentLiveData.observe(this, Observer {
            // Values other than 0, 1 and 2 change nothing.
            when (it) {
                0 -> {
                    // Returns to the login fragment held since initView, which must have set it.
                    replaceFragment(mFragmentLogin!!, true)
                }
                1 -> {
                    replaceFragment(FragmentBindPhone.newInstance(0), true)
                }
                2 -> {
                    replaceFragment(FragmentBindWx.newInstance(0), true)
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent = Intent(context, ActivityLogin::class.java)
    }


}
