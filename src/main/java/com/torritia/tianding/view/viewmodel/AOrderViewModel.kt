package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.model.bean.result.ResultOrderListData
import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad

/**
 * Describe: 我的订单
 */
class AOrderViewModel(private val mRepository: RepositoryMallAbout) : BaseRequestViewModel() {

    //唤起支付
    var mAppPayLiveData = MutableLiveData<ResultAppPay>()

    //取消
    var mCancelLiveData = MutableLiveData<String>()

    //确认收货
    var mReceiveLiveData = MutableLiveData<String>()

    //删除
    var mDeleteLiveData = MutableLiveData<String>()

    //申请退款
    var mRefundLiveData = MutableLiveData<String>()

    //根据Page获取Order
    fun getOrderList(
        page:Int,type:Int,
        getDataLiveData:MutableLiveData<ResultOrderListData>,
        loadingLiveData:MutableLiveData<NetLoad>,
        errorLiveData:MutableLiveData<NetError>
    ) {
        // The caller passes in its own data, loading and error LiveData, so each order list keeps
        // separate state instead of sharing this ViewModel's apiLoading and apiException.
        mRepository.orderList(null,getDataLiveData,page,type,
            viewModelScope,
            loadingLiveData,
            errorLiveData)
    }

    fun appPay(data: Map<String, Int?>){
        // Unlike the other order actions, no loading LiveData is passed here, so starting a
        // payment reports only errors through apiException.
        mRepository.appPay(null,mAppPayLiveData,data,
            viewModelScope,
            apiException)
    }

    fun cancelOrder(data: Map<String, Int>) {
        mRepository.cancelOrder(null,mCancelLiveData,data,
            viewModelScope,
            apiLoading,
            apiException)
    }

    fun receiveOrder(data: Map<String, Int>) {
        mRepository.confirmOrder(null,mReceiveLiveData,data,
            viewModelScope,
            apiLoading,
            apiException)
    }

    fun deleteOrder(data: Map<String, Int?>) {
        mRepository.deleteOrder(null,mDeleteLiveData,data,
            viewModelScope,
            apiLoading,
            apiException)
    }

    fun refundOrder(data: Map<String, Int?>) {
        mRepository.refundOrder(null,mRefundLiveData,data,
            viewModelScope,
            apiLoading,
            apiException)
    }

    //当前需要重新上传数据的通知
    var mAllUploadLiveData = MutableLiveData<Boolean>()
    /**
     * There is one reload flag per order status list, so each list can be told to refresh on its
     * own.
     */
    var mWaitPayUploadLiveData = MutableLiveData<Boolean>()
    var mWaitSendUploadLiveData = MutableLiveData<Boolean>()
    var mWaitReceiveUploadLiveData = MutableLiveData<Boolean>()
    var mWaitEvaluationUploadLiveData = MutableLiveData<Boolean>()

}
