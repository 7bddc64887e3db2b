/*
 * Fetches pages of overdraft records and a repairer's profile for a list screen. Both list methods
 * publish into the same mOverdraftListLiveData, so their results are not kept apart and the
 * observer sees whichever response arrives last. Profile lookups go through RepositoryUserAbout
 * instead, and all calls share apiLoading and apiException.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultOverdraftList
import com.torritia.tianding.model.bean.result.ResultRepairInfo
import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout

/**
 * Describe: 透支单列表
 */
class AOverdraftListViewModel(
    private val mRepository: RepositoryTaskAbout,
    private val mUserRepository: RepositoryUserAbout
) : BaseRequestViewModel() {

    //透支单
    var mOverdraftListLiveData = MutableLiveData<ResultOverdraftList>()

    //维修师信息
    var mRepairInfoLiveData = MutableLiveData<ResultRepairInfo>()



    /**
     * The userId and page are forwarded as given, with null in the first slot where a tag is
     * passed elsewhere.
     */
    fun getOverdraftListForNikeId(userId: Long, page: Int) {
        mRepository.getOverdraftListForNikeId(
            null,mOverdraftListLiveData, userId, page,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    fun getOverdraftListForToNikeId(userId: Long, page: Int) {
        // This differs from the call above only in the repository query it uses.
        mRepository.getOverdraftListForToNikeId(
            null,mOverdraftListLiveData, userId, page,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    //获取维修师信息
    fun getRepairInfo(userId: String) {
        // A fixed tag is sent here, where the list calls pass null.
        mUserRepository.getRepairInfo(
            "GET_REPAIR_INFO",
            mRepairInfoLiveData,
            userId,
            viewModelScope,
            apiLoading,
            apiException
        )
    }



}
