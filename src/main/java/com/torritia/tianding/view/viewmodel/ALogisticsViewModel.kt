/*
 * Requests a QR code string for a user id through RepositoryUserAbout, handing it
 * mGetQRCodeLiveData, viewModelScope and the shared apiLoading and apiException holders, so the
 * view observes that field for the result.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.repository.RepositoryUserAbout

class ALogisticsViewModel(private val mRepository: RepositoryUserAbout): BaseRequestViewModel() {
    var mGetQRCodeLiveData = MutableLiveData<String>()

    fun getLogisticsQR(userId: Long) {
        mRepository.getLogistrcsQR(
            liveData = mGetQRCodeLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            userId = userId
        )
    }

}
