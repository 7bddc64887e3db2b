/*
 * Deletes an address: when invoked with a RepositoryDsl, it registers the service call with the
 * given parameter map as the request and a handler that checks the result's errorCode.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

class DeleteAddressDsl(
    private val about: RepositoryUserAbout,
    private val param: Map<String, String>,
    private val data: MutableLiveData<Boolean>,
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {

    override fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        receiver.onRequest {
            about.mService.deleteAddress(param)
        }
        receiver.onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // Only true is ever set here; a failed delete throws instead of setting false.
            data.value = true
        }
    }
}
