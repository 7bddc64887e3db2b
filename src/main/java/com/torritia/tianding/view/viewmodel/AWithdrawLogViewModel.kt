/*
 * Requests one page of withdrawal history per call through the user repository with a null tag,
 * and forwards page unchecked, so its numbering base is whatever the repository expects.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultWithdrawLogData
import com.torritia.tianding.model.repository.RepositoryUserAbout

class AWithdrawLogViewModel constructor(
    private val mRepository: RepositoryUserAbout
) : BaseRequestViewModel() {

    val mWithdrawLogLiveData = MutableLiveData<ResultWithdrawLogData>()

    fun getWithdrawLogData(page: Int) {
        mRepository.withdrawLog(null, mWithdrawLogLiveData, page, viewModelScope, apiLoading, apiException)
    }
}
