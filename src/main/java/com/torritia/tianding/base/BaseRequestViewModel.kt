/*
 * Holds the error and loading LiveData that match the optional error and loading parameters of
 * BaseRepository.apiDSL.
 */
package com.torritia.tianding.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad

open class BaseRequestViewModel : ViewModel() {

    open var apiException: MutableLiveData<NetError> = MutableLiveData<NetError>()

    open var apiLoading: MutableLiveData<NetLoad> = MutableLiveData<NetLoad>()

}
