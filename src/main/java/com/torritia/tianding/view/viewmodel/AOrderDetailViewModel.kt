/*
 * Handles one order's detail, payment and status changes through RepositoryMallAbout, with each
 * method passing viewModelScope, the shared apiException and a target LiveData. Detail and payment
 * results have their own holders. Cancel, confirm-receipt and refund all write mRefreshLiveData,
 * and delete writes mDeleteLiveData, so the view reacts to an action by which holder changes
 * rather than by which method ran.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.model.bean.result.ResultOrderDetailData
import com.torritia.tianding.model.repository.RepositoryMallAbout

class AOrderDetailViewModel(private val mRepository: RepositoryMallAbout) : BaseRequestViewModel() {
    var mOrderDetailLiveData = MutableLiveData<ResultOrderDetailData>()
    var mAppPayLiveData = MutableLiveData<ResultAppPay>()
    /**
     * Shared by cancelOrder, receiveOrder and refundOrder, so an observer cannot tell from this
     * holder alone which of the three actions produced a value.
     */
    var mRefreshLiveData = MutableLiveData<String>()
    var mDeleteLiveData = MutableLiveData<String>()
    fun getOrderData(id: Int) {
        mRepository.orderDetail(
            liveData = mOrderDetailLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            id = id
        )
    }

    /**
     * No loading holder is passed here, unlike every other request in this class, so payment does
     * not toggle apiLoading.
     */
    fun appPay(data: Map<String, Int>) {
        mRepository.appPay(
            liveData = mAppPayLiveData,
            scope = viewModelScope,
            exception = apiException,
            data = data
        )
    }

    fun cancelOrder(data: Map<String, Int>) {
        mRepository.cancelOrder(
            liveData = mRefreshLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            data = data
        )
    }

    /**
     * Calls the repository's confirmOrder.
     */
    fun receiveOrder(data: Map<String, Int>) {
        mRepository.confirmOrder(
            liveData = mRefreshLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            data = data
        )
    }

    fun deleteOrder(data: Map<String, Int>) {
        mRepository.deleteOrder(
            liveData = mDeleteLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            data = data
        )
    }

    fun refundOrder(data: Map<String, Int>) {
        mRepository.refundOrder(
            liveData = mRefreshLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            data = data
        )
    }
}
