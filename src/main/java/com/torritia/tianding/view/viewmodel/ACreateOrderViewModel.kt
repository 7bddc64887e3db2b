/*
 * Backs order creation: checkOut asks RepositoryMallAbout for checkout details using a map of
 * string keys to ints, and submitOrder sends the final order. Each call has its own LiveData, so
 * checkout data and the Int for the submitted order are observed separately.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.response.ResponseSubmitOrder
import com.torritia.tianding.model.bean.result.ResultCheckOutData
import com.torritia.tianding.model.repository.RepositoryMallAbout

/**
 * @包名：com.torritia.tianding.view.viewmodel
 * @描述：创建订单 ViewModel
 */
class ACreateOrderViewModel(private val mRepository: RepositoryMallAbout) :
    BaseRequestViewModel() {

    val mCheckOutLiveData: MutableLiveData<ResultCheckOutData> = MutableLiveData()

    val mSubmitOrderLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * 查询订单详情
     */
    fun checkOut(data: Map<String, Int>) {
        // Nothing here makes submitOrder wait for this call; a caller that needs the checkout
        // details first must wait for mCheckOutLiveData itself.
        mRepository.checkOut(null,mCheckOutLiveData,data,viewModelScope, apiLoading, apiException)
    }

    /**
     * 提交订单
     */
    fun submitOrder(data: ResponseSubmitOrder) {
        mRepository.submitOrder(null,mSubmitOrderLiveData,data,viewModelScope, apiLoading, apiException)
    }
}
