/*
 * Sends an SMS code request and a password change request through RepositoryUserAbout, each with
 * its own LiveData. The class does not link the two calls; anything from the SMS step reaches
 * changePassWord only through the ResponseChangePassword the caller builds.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.response.ResponseChangePassword
import com.torritia.tianding.model.repository.RepositoryUserAbout

/**
 * @包名：com.torritia.tianding.view.viewmodel
 * @描述：忘记密码，获取验证码，修改密码
 */
class AChangePasswordViewModel(private val mRepository: RepositoryUserAbout) :
    BaseRequestViewModel() {
    /**
     * Declared var while mSendSmsLiveData is val; reassigning it would leave existing observers on
     * the old instance.
     */
    var mChangePassWordLiveData: MutableLiveData<String> = MutableLiveData()
    val mSendSmsLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * The map goes to the repository as-is; no keys are added or checked here.
     */
    fun sendSms(data: Map<String, String>) {
        mRepository.sendSms(
            loadingType = null,
            mSendSmsLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    fun changePassWord(data: ResponseChangePassword) {
        mRepository.changePassWord(
            loadingType = null,
            mChangePassWordLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }


}
