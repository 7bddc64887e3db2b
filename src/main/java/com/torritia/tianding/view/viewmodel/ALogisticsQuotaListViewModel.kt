/*
 * Exposes three request methods that each pass a LiveData holder, viewModelScope and the base
 * class's shared apiLoading and apiException to RepositoryUserAbout, so results arrive through the
 * fields rather than as return values. Each method writes its own holder, so all-driver lists,
 * single-driver lists and quota info never overwrite one another, while loading and error state is
 * common to all three.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultQuotaList
import com.torritia.tianding.model.repository.RepositoryUserAbout

class ALogisticsQuotaListViewModel(private val mRepositoryUserAbout: RepositoryUserAbout)
    : BaseRequestViewModel() {
    var mAllDriverListLiveData = MutableLiveData<ResultQuotaList>()
    var mDriverListLiveData = MutableLiveData<ResultQuotaList>()
    var mQuotaInfo = MutableLiveData<String>()

    fun getAllDriverQuotaListData(nikeId: Long) {
        mRepositoryUserAbout.getAllDriverQuotaListData(
            url = "",
            liveData = mAllDriverListLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            nikeId = nikeId
        )
    }
    /**
     * The caller's nikeId is sent as fromNikeId and paired with toNikeId, so the order of the two
     * arguments matters.
     */
    fun getDriverQuotaListData(nikeId: Long, toNikeId: Long) {
        mRepositoryUserAbout.getDriverQuotaListData(
            url = "",
            liveData = mDriverListLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            fromNikeId = nikeId,
            toNikeId = toNikeId
        )
    }

    fun getQuotaInfoData(id: Long) {
        mRepositoryUserAbout.getQuotaInfoById(
            url = "",
            liveData = mQuotaInfo,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            id = id
        )
    }
}
