/*
 * Configures a repository DSL that confirms an order by sending the parameter map to confirmOrder
 * and publishing the returned string.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

internal class ConfirmOrderBlock(
    private val about: RepositoryMallAbout,
    private val param: Map<String, *>,
    private val data: MutableLiveData<String>
) :
    (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(repositoryDsl: RepositoryDsl<BaseResultBean<String>>) {
        repositoryDsl.onRequest {
            about.mService.confirmOrder(param)
        }
        repositoryDsl.onResponse {
            if(it.errorCode != 0){
                throw IllegalStateException(it.errorMsg.toString())
            }
            // This line runs only when errorCode is zero. The assignment is synchronous, which
            // LiveData allows only on the main thread.
            data.value = it.data
        }
    }

}
