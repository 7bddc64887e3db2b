/*
 * Saves a new delivery address through RepositoryUserAbout, handing over mSaveAddressLiveData for
 * a Boolean result.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanAddress
import com.torritia.tianding.model.repository.RepositoryUserAbout

/**
 * @包名：com.torritia.tianding.view.viewmodel
 * @描述：创建收货地址
 */
class ACreateAddressViewModel(private val mRepository: RepositoryUserAbout) :
    BaseRequestViewModel() {

    var mSaveAddressLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 保存新增收货地址
     */
    fun saveAddress(data: BeanAddress) {
        // No field of the BeanAddress is checked here before it is forwarded.
        mRepository.saveAddress(
            loadingType = null,
            mSaveAddressLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
}
