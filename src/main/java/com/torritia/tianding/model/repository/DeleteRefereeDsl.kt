/*
 * Removes a referee by its Long id through streamCompanyByDeleteReferee, using the same
 * request-then-check steps: a nonzero errorCode throws, otherwise the returned data string goes
 * into the caller's LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

class DeleteRefereeDsl(
    private val about: RepositoryUserAbout,
    private val id: Long,
    private val data: MutableLiveData<String>,
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {

    override fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        receiver.onRequest {
            about.mService.streamCompanyByDeleteReferee(id)
        }
        receiver.onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // The LiveData is written only after the errorCode check passes, so observers never
            // receive the data of a failed response.
            data.value = it.data
        }
    }
}
