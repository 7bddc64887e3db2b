/*
 * Loads home index data from RepositoryMallAbout into mRequestLiveData and fetches funds data from
 * RepositoryUserAbout, both in viewModelScope so the requests are tied to this ViewModel's
 * lifetime.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torritia.tianding.app.utils.UnPeekLiveData
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanFundsData
import com.torritia.tianding.model.bean.result.ResultActivityMainData
import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout

class AMainViewModel(private val mRepository: RepositoryMallAbout,
private val mUserRepository: RepositoryUserAbout
                     ) : BaseRequestViewModel() {
    var mRequestLiveData = MutableLiveData<ResultActivityMainData>()
    var mChangeTabLiveData = MutableLiveData<Int>()

    fun loadIndexHomeData() {
        mRepository.loadIndexHomeData(
            liveData = mRequestLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException
        )
    }
    /**
     * Unlike loadIndexHomeData, the result goes to a holder the caller owns, and no apiLoading or
     * apiException is passed, so this request does not drive the shared loading or error state.
     */
    fun fundsInfo(userId: Long, liveData: UnPeekLiveData<BeanFundsData>) {
        mUserRepository.getFundsData(
            liveData = liveData,
            userId = userId,
            scope = viewModelScope
        )
    }
}
