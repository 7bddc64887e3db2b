/*
 * Loads, deletes and updates one overdraft record by passing each request to RepositoryTaskAbout
 * with viewModelScope and the apiLoading and apiException shared from BaseRequestViewModel. Each
 * call writes its result into its own LiveData, so the screen watches three separate outcomes
 * through one loading and error channel.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.model.repository.RepositoryTaskAbout

/**
 * Describe: 透支详情
 */
class AOverdraftDetailViewModel(private val mRepository: RepositoryTaskAbout) :
    BaseRequestViewModel() {

    //透支详情
    var mResponseCreateOverdraft = MutableLiveData<ResponseCreateOverdraft>()

    //删除透支
    var mdeleteArrearsById = MutableLiveData<String>()

    //修改透支数据
    var mSuccessUpdateGo = MutableLiveData<String>()

    //获取透支详情
    fun getoverdraftInfo(tag: String, id: Long) {
        // The caller's tag is forwarded unchanged to the repository; this class never reads it.
        mRepository.getOverdraftData(tag, mResponseCreateOverdraft, id,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    //删除透支
    fun deleteArrearsById(tag: String, id: Long) {
        mRepository.deleteArrearsById(tag, mdeleteArrearsById, id,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    //修改透支数据
    fun successUpdateGo(arrearsId: String) {
        // Unlike the two calls above, no tag is passed, and the id arrives as a String rather than
        // a Long.
        mRepository.successUpdateGo(
            mSuccessUpdateGo,
            arrearsId,
            viewModelScope,
            apiLoading,
            apiException
        )
    }


}
