/*
 * Runs password login, weixinLogin and SMS-code sending through RepositoryUserAbout, and holds
 * state shared by the login screens. Both login paths post their BeanUserAbout into the same
 * mLoginLiveData, so one observer handles either result. The SMS reply goes to mSendSmsLiveData.
 * mWeiUserInfo, mSwitchFragmentLiveData and mPhone are holders that no method here reads or
 * writes, so callers set and read them.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.app.utils.UnPeekLiveData
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.model.bean.response.ResponseAccountLogin
import com.torritia.tianding.model.bean.response.ResponseWeiLogin
import com.torritia.tianding.model.repository.RepositoryUserAbout

/**
 * 登录相关类
 */
class ALoginViewModel(private val mRepository: RepositoryUserAbout) : BaseRequestViewModel() {

    /** 微信登录账户信息 **/
    var mWeiUserInfo: ResponseWeiLogin? = null

    /** 登录LiveData **/
    var mLoginLiveData: MutableLiveData<BeanUserAbout> = MutableLiveData()

    /** 切换Fragment管理器 **/
    val mSwitchFragmentLiveData: MutableLiveData<Int> = MutableLiveData()

    /** 发送短信验证码 **/
    val mSendSmsLiveData: UnPeekLiveData<String> = UnPeekLiveData()

    /** 短信验证码登录时的手机号，提供当前类共享数据 **/
    var mPhone: String = ""

    /**
     * 密码登录
     * @param data ResponseAccountLogin
     */
    fun accountLogin(data: ResponseAccountLogin) {
        // Posts the logged-in user to mLoginLiveData, the same LiveData that weixinLogin uses.
        mRepository.accountLogin(
            null,
            mLiveData = mLoginLiveData,
            mData = data,
            scope = viewModelScope,
            loadState = apiLoading,
            errorState = apiException,
        )
    }

    /**
     * 微信登录
     * @param data ResponseWeiLogin
     */
    fun weixinLogin(data: ResponseWeiLogin, isBind: Boolean) {
        // isBind is forwarded unchanged alongside data, and the result shares mLoginLiveData with
        // accountLogin.
        mRepository.weixinLogin(
            null,
            isBind = isBind,
            mLiveData = mLoginLiveData,
            mData = data,
            scope = viewModelScope,
            loadState = apiLoading,
            errorState = apiException,
        )
    }

    /**
     * 获取短信验证码
     * @param data Map<String, String>
     */
    fun sendSms(data: Map<String, String>) {
        // The map is forwarded as given, and the String reply is posted to mSendSmsLiveData rather
        // than a plain MutableLiveData.
        mRepository.sendSms(
            null,
            mLiveData = mSendSmsLiveData,
            mData = data,
            scope = viewModelScope,
            loadState = apiLoading,
            errorState = apiException,
        )
    }

}
