/*
 * Serves a payment screen by loading an order's details and requesting app payment data, both
 * through RepositoryMallAbout under viewModelScope. Each result goes to its own LiveData, while
 * errors from either call go to the shared apiException.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.model.bean.result.ResultOrderDetailData
import com.torritia.tianding.model.repository.RepositoryMallAbout

/**
 * Describe: 支付
 */
class APayViewModel(private val mRepository: RepositoryMallAbout):BaseRequestViewModel() {

    //订单详情
    var mOrderDetailLiveData = MutableLiveData<ResultOrderDetailData>()

    //订单支付
    var mAppPayLiveData = MutableLiveData<ResultAppPay>()

    fun getOrderData(id:Int){
        // Unlike getAppPay, this call also drives apiLoading, so the loader shows while the
        // details load.
        mRepository.orderDetail(null,mOrderDetailLiveData,id,
            viewModelScope,
            apiLoading,
            apiException)
    }

    fun getAppPay(data: Map<String, Int?>){
        // No loading LiveData is passed, so payment shows no loader through apiLoading. Only
        // errors reach apiException.
        mRepository.appPay(null,mAppPayLiveData,data,
            viewModelScope,
            apiException)
    }

}
