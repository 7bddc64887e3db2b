/*
 * Loads the address list and deletes addresses through RepositoryUserAbout. The list request
 * reports loading and errors into its own mRecyclerLoading and mRecyclerError, while deletion uses
 * the base class's apiLoading and apiException. This lets the list's refresh state be shown apart
 * from the general request state.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanAddress
import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad

/**
 * Needs a RepositoryUserAbout at construction for both the list and delete requests.
 */
class ALocationManageViewModel(private val mRepository: RepositoryUserAbout) : BaseRequestViewModel() {

    /** 地址列表刷新状态 **/
    var mRecyclerLoading: MutableLiveData<NetLoad> = MutableLiveData<NetLoad>()

    /** 地址列表错误状态 **/
    var mRecyclerError: MutableLiveData<NetError> = MutableLiveData<NetError>()

    /** 获取地址列表数据 **/
    var mAddressLiveData: MutableLiveData<List<BeanAddress>> = MutableLiveData()

    /** 删除地址 **/
    var mDeleteLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 获取地址列表数据
     */
    fun getAddressList() {
        // Loading and error state go to the list-specific LiveData instead of apiLoading and
        // apiException.
        mRepository.getAddressList(
            null,
            mLiveData = mAddressLiveData,
            scope = viewModelScope,
            loadState = mRecyclerLoading,
            errorState = mRecyclerError
        )
    }

    /**
     * 删除地址
     * @param data Map<String, String>
     */
    fun deleteAddress(data: Map<String, String>) {
        // The map is forwarded as given and the Boolean outcome goes to mDeleteLiveData; the list
        // is not reloaded here, so getAddressList has to be called again to show the change.
        mRepository.deleteAddress(
            null,
            mLiveData = mDeleteLiveData,
            mData = data,
            scope = viewModelScope,
            loadState = apiLoading,
            errorState = apiException,
        )
    }

}
