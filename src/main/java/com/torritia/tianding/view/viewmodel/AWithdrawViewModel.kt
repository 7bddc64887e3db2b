/*
 * Submits a withdrawal of an integer amount through the user repository, forwarding the amount
 * without any range or sign check, and hands over mWithdrawLiveData for its result.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.repository.RepositoryUserAbout

class AWithdrawViewModel constructor(
    private val mRepository: RepositoryUserAbout
) : BaseRequestViewModel() {

    val mWithdrawLiveData = MutableLiveData<Int>()

    fun withdraw(amount: Int) {
        mRepository.withdraw(
            null,
            mWithdrawLiveData,
            amount,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
}
