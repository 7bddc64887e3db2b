/*
 * Decides where the app goes at launch. With no stored token it marks the user as logged out and
 * opens the main screen at once; with a token it asks the view model for the user's info. A
 * successful lookup stores the fetched info as the login state, while a network error deletes the
 * stored token instead. Every path starts the main screen and then finishes this activity, so it
 * is not left on the back stack.
 */
package com.torritia.tianding.view.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.net.NetError
import com.torritia.tianding.view.viewmodel.AInitViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityInit : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_init
    }

    private val mViewModel by lazy{ getViewModel<AInitViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        //设置主题为APP主题
        setTheme(R.style.StartAppTheme);
        // super.onCreate comes after setTheme because Android needs the theme set before any views
        // are created.
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .init()

        mViewModel.mGetUserInfoLiveData.observe(
            this,
            object : Observer<BeanUserAbout> {
                override fun onChanged(it: BeanUserAbout?) {
                    // The value may be null and is stored as it is, so a null response leaves the
                    // app in the logged-out state.
                    mAppViewModel.mIsLogin.value = it
                    startActivity(ActivityMain.newIndexIntent(this@ActivityInit))
                    finish()
                }
            }
        )
        mViewModel.apiException.observe(
            this,
            object : Observer<NetError> {
                override fun onChanged(it: NetError) {
                    // A failed lookup discards the stored token, so the next launch takes the
                    // no-token path.
                    SharePreferencesUtils.getInstance(App.mApplication).remove("MMKV_Token")
                    startActivity(ActivityMain.newIndexIntent(this@ActivityInit))
                    finish()
                }
            }
        )

        val mToken = SharePreferencesUtils.getInstance(App.mApplication).getString("MMKV_Token", "")
        // A null token and an empty string both count as having no token.
        if (mToken.isNullOrEmpty()){
            mAppViewModel.mIsLogin.value = null
            startActivity(ActivityMain.newIndexIntent(this))
            finish()
        }else{
            mViewModel.getUserInfo()
        }
    }
}
