/*
 * Loads a client list by a String id into mMyClientLiveData and deletes a referee by a Long id
 * into mDeleteRefereeLiveData, both through RepositoryUserAbout with viewModelScope and the shared
 * apiLoading and apiException holders.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultMyClient
import com.torritia.tianding.model.repository.RepositoryUserAbout

class AMyClientViewModel(private val mRepository: RepositoryUserAbout) : BaseRequestViewModel() {
    var mMyClientLiveData = MutableLiveData<ResultMyClient>()
    var mDeleteRefereeLiveData = MutableLiveData<String>()

    fun getMyClient(id: String) {
        mRepository.getMyClient(
            liveData = mMyClientLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            id = id
        )
    }

    /**
     * This call does not write mMyClientLiveData, so a refreshed client list needs another
     * getMyClient call.
     */
    fun deleteReferee(id: Long) {
        mRepository.deleteReferee(
            liveData = mDeleteRefereeLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            id = id
        )
    }

}
