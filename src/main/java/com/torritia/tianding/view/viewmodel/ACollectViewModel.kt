/*
 * Loads one page of the user's saved items from RepositoryUserAbout, handing over
 * mCollectDataLiveData for the result.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultCollectData
import com.torritia.tianding.model.repository.RepositoryUserAbout

/**
 * @包名：com.torritia.tianding.view.viewmodel
 * @描述：我的收藏 ViewModel
 */
class ACollectViewModel(private val mRepository: RepositoryUserAbout) : BaseRequestViewModel() {

    var mCollectDataLiveData: MutableLiveData<ResultCollectData> = MutableLiveData()

    /**
     * 获取收藏数据
     */
    fun getCollectList(userId: Int, page: Int) {
        // page is passed before userId, the reverse of this method's own parameters; both are Int,
        // so swapping them would still compile but send each value in the other's slot.
        mRepository.collectList(
            loadingType = null,
            mCollectDataLiveData,
            page,
            userId,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
}
