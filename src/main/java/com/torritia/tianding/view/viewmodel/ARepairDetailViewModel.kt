package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultRepairDetail
import com.torritia.tianding.model.repository.RepositoryTaskAbout

/**
 * Describe: 维修单详情
 */
class ARepairDetailViewModel(private val mRepository: RepositoryTaskAbout) :
    BaseRequestViewModel() {

    /**
     * These tags are passed to getRepairData to mark a result as either the first load on entry or
     * a later refresh.
     */
    companion object {
        //第一次进入维修单详情
        const val TAG_FIRST_DETAIL_REPAIR = "Tag_First_Detail_Repair"
        //正常获取维修单详情
        const val TAG_OTHER_DETAIL_REPAIR = "Tag_Other_Detail_Repair"
    }

    //维修单详情
    var mRepairDataLiveData = MutableLiveData<ResultRepairDetail>()

    //获取二维码
    var mGetQRCodeLiveData = MutableLiveData<String>()

    //维修单详情
    fun getRepairData(tag:String,orderId:String){
        mRepository.getRepairData(tag,mRepairDataLiveData,orderId,
            viewModelScope,
            apiLoading,
            apiException)
    }

    //维修单详情
    fun getRepairDataNoLoading(tag:String,orderId:String){
        // Passing null for both loading and error means this refresh shows no loader and reports
        // no errors through apiLoading or apiException.
        mRepository.getRepairData(tag,mRepairDataLiveData,orderId,viewModelScope,null,null)
    }

    //获取二维码
    fun getQRCode(avatar:String?,orderId:String,userId:Long){
        mRepository.getQRCode(null,mGetQRCodeLiveData,userId,avatar,orderId,1,
            viewModelScope,
            apiLoading,
            apiException)
    }
}
