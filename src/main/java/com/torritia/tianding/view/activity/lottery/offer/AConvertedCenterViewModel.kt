/*
 * Exposes four offer result streams to the lottery screens. Each public method passes one LiveData
 * field, the viewModelScope and the inherited apiLoading and apiException holders to a matching
 * RepositoryUserAbout call, which is left to fill the LiveData. The methods return nothing, so
 * callers must observe the fields to get results.
 */
package com.torritia.tianding.view.activity.lottery.offer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.activity.lottery.bean.ResultBeanOffer

class AConvertedCenterViewModel(private val mRepositoryUserAbout: RepositoryUserAbout,
                                private val mPublicRepository : RepositoryPublicAbout) : BaseRequestViewModel() {
    /**
     * These fields are vars, so assigning a new MutableLiveData to one detaches any observer
     * attached to the old instance.
     */
    var mMyOfferList = MutableLiveData<ResultBeanOffer>()
    var mMyOfferHistoryList = MutableLiveData<ResultBeanOffer>()
    var mConvertedCenterData = MutableLiveData<ResultBeanOffer>()
    var mLotteryData = MutableLiveData<ResultBeanOffer>()
    /**
     * Only the two per-user queries take a userId; the converted-center and lottery queries take
     * no arguments.
     */
    fun getMyOfferListData(userId: Long){
        mRepositoryUserAbout.getMyOfferListData(userId,mMyOfferList,viewModelScope,
            apiLoading,apiException)
    }
    fun getMyOfferHistory(userId: Long)
    {
        mRepositoryUserAbout.getMyOfferHistory(userId,mMyOfferHistoryList,viewModelScope, apiLoading, apiException)
    }
    fun getConvertedCenterData()
    {
        mRepositoryUserAbout.getConvertedCenterData(mConvertedCenterData, viewModelScope, apiLoading, apiException)
    }
    fun getLotteryData()
    {
        mRepositoryUserAbout.getLotteryData(mLotteryData, viewModelScope, apiLoading, apiException)
    }
}
