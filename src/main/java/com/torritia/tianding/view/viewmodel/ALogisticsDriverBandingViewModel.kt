/*
 * Sends a driver bind request built from ResponseDriverBind to
 * RepositoryUserAbout.streamCompanyBindByJia and posts the String reply to a LiveData field.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.response.ResponseDriverBind
import com.torritia.tianding.model.repository.RepositoryUserAbout

class ALogisticsDriverBandingViewModel(private val mRepositoryUserAbout: RepositoryUserAbout) :
        BaseRequestViewModel() {

    /**
     * The property shares its name with the method below, which Kotlin allows because one is a
     * property and the other a function.
     */
    var streamCompanyBindByJia: MutableLiveData<String> = MutableLiveData()

    fun streamCompanyBindByJia(data: ResponseDriverBind){
        // Here streamCompanyBindByJia as an argument value refers to the LiveData property, so the
        // reply is posted there.
        mRepositoryUserAbout.streamCompanyBindByJia(
                "",
                mData = data,
                mLiveData = streamCompanyBindByJia,
                scope = viewModelScope,
                loadState = apiLoading,
                errorState = apiException
        )
    }
}
