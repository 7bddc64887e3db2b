/*
 * Loads pages of reconciliation records and confirms a reconciliation through RepositoryUserAbout,
 * under viewModelScope with the shared apiLoading and apiException. The logistics and repair
 * queries both publish to mReconiliationListLiveData, so observers get either kind of list on one
 * stream.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultActivityReconciliationData
import com.torritia.tianding.model.repository.RepositoryUserAbout

/**
 * Describe: 对账明细
 */
class AReconiliationListViewModel(
    private val mRepository: RepositoryUserAbout,
) :
    BaseRequestViewModel() {


    //对账数据
    var mReconiliationListLiveData = MutableLiveData<ResultActivityReconciliationData>()

    //确认对账
    var goTbRepairShopOrderByIsXiuLiEnd = MutableLiveData<String>()

    /**
     * staTime and endTime may be null; they are forwarded unchanged along with id and page.
     */
    fun getReconiliationForLogisticsList(
        id: Int,
        page: Int,
        staTime: String?,
        endTime: String?
    ) {
        mRepository.getReconiliationForLogisticsList(
            id,
            mReconiliationListLiveData, page, staTime, endTime,
            viewModelScope,
            apiLoading,
            apiException)
    }

    fun getReconiliationForRepairList(
        id: Int,
        page: Int,
        staTime: String?,
        endTime: String?
    ) {
        // This uses the same parameters and target LiveData as the logistics query, and only the
        // repository call differs.
        mRepository.getReconiliationForRepairList(
            id,
            mReconiliationListLiveData, page, staTime, endTime,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    fun goTbRepairShopOrderByIsXiuLiEnd(id:Int){
        // Here the bare name resolves to the property, not this method, because a Kotlin function
        // is only passed as a value with ::, so the confirmation result lands in that LiveData.
        mRepository.goTbRepairShopOrderByIsXiuLiEnd(id,goTbRepairShopOrderByIsXiuLiEnd,
            viewModelScope,
            apiLoading,
            apiException)
    }
}
