/*
 * Loads user information through RepositoryUserAbout.getUserInfo and posts it to
 * mGetUserInfoLiveData, with loading and error state fed into the base class's apiLoading and
 * apiException.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout

/**
 * 首页 - 我的 类
 */
class AInitViewModel(private val mRepository: RepositoryUserAbout) : BaseRequestViewModel() {

    /** 获取用户信息 **/
    var mGetUserInfoLiveData: MutableLiveData<BeanUserAbout> = MutableLiveData()

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        // No id or other argument is passed, so which user is fetched is decided inside the
        // repository.
        mRepository.getUserInfo(
            null,
            mLiveData = mGetUserInfoLiveData,
            scope = viewModelScope,
            loadState = apiLoading,
            errorState = apiException
        )
    }

}
