/*
 * Serves wallet screens with funds info, balance log and integral record requests to the user
 * repository, tagging each request with one of the two companion constants.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.app.utils.UnPeekLiveData
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanFundsData
import com.torritia.tianding.model.bean.BeanIntegralRecord
import com.torritia.tianding.model.bean.result.ResultBalanceLog
import com.torritia.tianding.model.repository.RepositoryUserAbout

class AWalletViewModel constructor(private val mRepository: RepositoryUserAbout) : BaseRequestViewModel() {

    val mBalanceLogLiveData = MutableLiveData<ResultBalanceLog>()

    val mBeanIntegralRecord = MutableLiveData<BeanIntegralRecord>()

    companion object {

        const val TAG_WALLET_INFO = "Tag_Wallet_Info"
        const val TAG_WALLET_LOG = "Tag_Wallet_Log"
    }

    /**
     * Hands the caller's UnPeekLiveData to the repository instead of a field of this class, so a
     * caller can supply a shared holder such as AppViewModel.mFundsInfoLiveData, which has exactly
     * this type.
     */
    fun fundsInfo(userId: Long, liveData: UnPeekLiveData<BeanFundsData>) {
        mRepository.getFundsData(TAG_WALLET_INFO, liveData, userId, viewModelScope, apiLoading, apiException)
    }

    fun getWalletInfo(isPay: Boolean, data: Map<String, String>) {
        mRepository.getBalanceLog(
            TAG_WALLET_LOG,
            mBalanceLogLiveData,
            isPay,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * Reuses TAG_WALLET_INFO rather than TAG_WALLET_LOG, and passes userId before the LiveData,
     * the reverse of the other calls here.
     */
    fun getIntegralRecord(userId: String) {
        mRepository.getIntegralRecord(
            TAG_WALLET_INFO,
            userId,
            mBeanIntegralRecord,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
}
