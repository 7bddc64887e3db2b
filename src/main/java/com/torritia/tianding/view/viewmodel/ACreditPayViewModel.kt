/*
 * Groups the payment calls for tasks, repairs, urea, credit and overdraft, plus finishing a task
 * and adding an agent. payInfo, payRepairInfo and payUreaInfo all pass mPayInfoLiveData, so an
 * observer of that field cannot tell which of the three produced a value. getQuota takes its
 * target LiveData from the caller. Every call passes viewModelScope and apiException, and all
 * except payInfo and payRepairInfo also pass apiLoading.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.app.utils.UnPeekLiveData
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanCreditOrderInfo
import com.torritia.tianding.model.bean.BeanFundsData
import com.torritia.tianding.model.bean.response.ResponseFinishTask
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout

class ACreditPayViewModel constructor(
    private val mRepository: RepositoryTaskAbout,
    private val mRepositoryUserAbout: RepositoryUserAbout
) : BaseRequestViewModel() {

    // 完成工单
    var mFinishTaskLiveData = MutableLiveData<Boolean>()
    fun finishProcess(data: ResponseFinishTask) {
        mRepository.finishProcess(
            null,
            mFinishTaskLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }


    // 账单透支缴费
    var mOverdraftPayLiveData = MutableLiveData<String>()
    /**
     * The method name starts with a capital letter, so callers must write Overdraft. arrearsId and
     * toNikeId go to overdraftPay in that order.
     */
    fun Overdraft(arrearsId: String, toNikeId: Long) {
        mRepository.overdraftPay(
            null,
            mOverdraftPayLiveData,
            arrearsId,
            toNikeId,
            viewModelScope,
            apiLoading,
            apiException
        )
    }


    // 获取授信额度
    fun getQuota(userId: Long, liveData: UnPeekLiveData<BeanFundsData>) {
        // No field holds this result: the caller supplies the UnPeekLiveData and must keep its own
        // reference to observe it.
        mRepositoryUserAbout.getFundsData(
            null,
            liveData,
            userId,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    // 任务支付
    var mPayInfoLiveData = MutableLiveData<ResultAppPay>()
    fun payInfo(id: String) {
        // No apiLoading is passed here, unlike most calls in this class, so the repository
        // receives no loading object for this request.
        mRepository.taskPay(
            null,
            mPayInfoLiveData,
            id,
            viewModelScope,
            apiException
        )
    }

    // 维修支付
    fun payRepairInfo(userId: String, id: Int, deduct: Int) {
        // This call passes the same mPayInfoLiveData as payInfo and payUreaInfo. userId is a
        // String here, while getQuota and payQuota take it as a Long.
        mRepository.repairPay(
            null,
            mPayInfoLiveData,
            userId,
            id,
            deduct,
            viewModelScope,
            apiException
        )
    }

    // 尿素支付
    fun payUreaInfo(price: String, equipmentNum: String) {
        mRepository.ureaPay(
            null,
            mPayInfoLiveData,
            price,
            equipmentNum,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    // 授信额度支付
    fun payQuota(data: BeanCreditOrderInfo, userId: Long) {
        // mCreatePayLiveData is declared below this method, but as a property it is initialized
        // when the ViewModel is constructed, so it exists before payQuota can be called.
        mRepository.creditPay(
            null,
            mCreatePayLiveData,
            data,
            userId,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    var mCreatePayLiveData = MutableLiveData<Boolean>()

    //-----------------------------添加代理人---------------------//
    var maddAgent =  MutableLiveData<Boolean>()
    fun addAgent(name: String,phone: String){
        // Unlike the other calls, no leading null is passed here: maddAgent is the first argument,
        // followed by name and phone.
        mRepository.addAgent(
            maddAgent,
            name,
            phone,
            viewModelScope,
            apiLoading,
            apiException
        )
    }


}
