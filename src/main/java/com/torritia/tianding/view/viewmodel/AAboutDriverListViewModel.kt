/*
 * Forwards driver-list, driver-balance, single credit and batch credit requests for one screen to
 * RepositoryUserAbout. Each request gets its own LiveData, the viewModelScope and the base view
 * model's apiLoading and apiException. No state is kept beyond the four LiveData fields, and
 * nothing here enforces an order between the methods.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BatchCredit
import com.torritia.tianding.model.bean.response.ResponseAddCredit
import com.torritia.tianding.model.bean.result.ResultBalanceData
import com.torritia.tianding.model.bean.result.ResultStreamCompanyList
import com.torritia.tianding.model.repository.RepositoryUserAbout

/**
 * @包名：com.torritia.tianding.view.viewmodel
 * @描述：司机列表使用 ViewModel
 */
class AAboutDriverListViewModel(private val mRepositoryUserAbout: RepositoryUserAbout) :
    BaseRequestViewModel() {

    /**
     * These fields are var, so an observer stays on whichever instance was current when it
     * subscribed; assigning a new MutableLiveData here leaves earlier observers on the old one.
     */
    var mDriverListLiveData: MutableLiveData<ResultStreamCompanyList> = MutableLiveData()
    var mAddCreditLiveData: MutableLiveData<String> = MutableLiveData()
    var mBatchCredit: MutableLiveData<String> = MutableLiveData()
    var mDriverQuotaLiveData: MutableLiveData<ResultBalanceData> = MutableLiveData()

    /**
     * 获取司机信息
     */
    fun getDriverListData(userId: Long) {
        // userId goes positionally after the named loadingType, so it must keep matching the
        // repository's second parameter.
        mRepositoryUserAbout.getDriverListData(
            loadingType = "",
            userId,
            mDriverListLiveData,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * 获取司机余额
     */
    fun getDriverQuotaData(toNikeId: Long) {
        mRepositoryUserAbout.getDriverQuotaData(
            loadingType = "", toNikeId,
            mDriverQuotaLiveData,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * 派授信
     */
    fun addCredit(data: ResponseAddCredit) {
        // Here the LiveData comes before the request body, the reverse of how getDriverQuotaData
        // places its id.
        mRepositoryUserAbout.addCredit(
            "",
            mAddCreditLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * 批量授信
     */
    fun batchCredit(data: BatchCredit){
        // Unlike the other three calls, this one passes no loadingType argument; the LiveData
        // comes first and the body second.
        mRepositoryUserAbout.batchCredit(mBatchCredit,data,viewModelScope,apiLoading,apiException)
    }
}
