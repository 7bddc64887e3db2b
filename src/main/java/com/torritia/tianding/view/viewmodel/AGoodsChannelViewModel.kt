/*
 * Loads channel data: getChannelData passes a null, mGoodsChannelLiveData, viewModelScope and the
 * inherited apiLoading and apiException to RepositoryMallAbout.loadChannelData. Observers read the
 * list of ChannelGroupedItemData from that field.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.other.ChannelGroupedItemData
import com.torritia.tianding.model.repository.RepositoryMallAbout

class AGoodsChannelViewModel constructor(
    private val mRepository: RepositoryMallAbout
) : BaseRequestViewModel() {
    var mGoodsChannelLiveData = MutableLiveData<List<ChannelGroupedItemData>>()
    fun getChannelData() {
        mRepository.loadChannelData(
            null,
            mGoodsChannelLiveData,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
}
