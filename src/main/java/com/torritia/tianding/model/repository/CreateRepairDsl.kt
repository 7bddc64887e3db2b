/*
 * Registers a repair-creation call on a RepositoryDsl: the request block sends the
 * ResponseCreateRepair through the shared service, and the response block reports success to the
 * LiveData or raises the server's message.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseCreateRepair
import com.torritia.tianding.model.bean.result.ResultCreateRepairData
import com.torritia.tianding.net.RepositoryDsl

class CreateRepairDsl(
    private val about: RepositoryTaskAbout,
    private val repair : ResponseCreateRepair,
    private val data: MutableLiveData<Boolean>
): ((RepositoryDsl<BaseResultBean<ResultCreateRepairData>>) -> Unit) {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultCreateRepairData>>) {
        dsl.onRequest {
           about.mService.createRepair(repair)
        }
        dsl.onResponse {
            // Zero is the only success code; the ResultCreateRepairData payload is ignored and
            // only a true flag is posted.
            if (it.errorCode == 0) {
                data.value = true
            } else {
                error(it.errorMsg.toString())
            }
        }
    }
}
