/*
 * Registers a delete-by-id call for an arrears record on a RepositoryDsl and forwards the server's
 * string payload to the LiveData when errorCode is 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

class DeleteArrearsDsl(
    private val about: RepositoryTaskAbout,
    private val id: Long,
    private val data: MutableLiveData<String>
):((RepositoryDsl<BaseResultBean<String>>) -> Unit){
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest {
            about.mService.deleteArrearsById(id)
        }
        dsl.onResponse {
            if (it.errorCode == 0 ){
                // The posted value is whatever data string the server returned, not a success
                // flag.
                data.value = it.data
            }else{
                error(it.errorMsg.toString())
            }
        }
    }
}
