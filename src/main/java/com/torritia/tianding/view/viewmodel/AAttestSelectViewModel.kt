/*
 * Asks RepositoryUserAbout for the account's certification state, handing it mAttestInfoLiveData,
 * viewModelScope and the base loading and error holders.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanAttest
import com.torritia.tianding.model.repository.RepositoryUserAbout

/**
 * @包名：com.torritia.tianding.view.viewmodel
 * @描述：获取认证情况 viewModel
 */
class AAttestSelectViewModel(private val mRepository: RepositoryUserAbout) :
    BaseRequestViewModel() {

    var mAttestInfoLiveData: MutableLiveData<BeanAttest> = MutableLiveData()

    /**
     * 获取认证情况
     */
    fun getAttestInfo() {
        // Any coroutine the repository starts in viewModelScope is cancelled when this ViewModel
        // is cleared, so a closed screen does not keep the request running.
        mRepository.getAttestInfo(
            null,
            mAttestInfoLiveData,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
}
