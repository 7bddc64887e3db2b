/*
 * Submits an overdraft-creation request and publishes the String payload of a successful reply on
 * the given LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.net.RepositoryDsl

class CreateOverdraftBlock(
    private val repository: RepositoryTaskAbout,
    private val overdraft: ResponseCreateOverdraft,
    private val data: MutableLiveData<String>

) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest {
            repository.mService.createOverdraft(overdraft)

        }
        dsl.onResponse {
            when {
                // Any nonzero code throws with the server message and leaves the LiveData
                // untouched.
                it.errorCode != 0 -> {
                    throw IllegalStateException(it.errorMsg.toString())
                }
                else -> {
                    // Assigning value calls setValue, which LiveData allows only on the main
                    // thread.
                    data.value = it.data
                }
            }
        }
    }

}
