/*
 * Registers a finish-process call on a RepositoryDsl, sending the ResponseFinishTask through
 * about.mService; a zero errorCode posts true, any other code throws with the server's message.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseFinishTask
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.net.RepositoryDsl

class FinishProcessDsl(
    private val about: RepositoryTaskAbout,
    private val task : ResponseFinishTask,
    private val data: MutableLiveData<Boolean>
):((RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) -> Unit){
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) {
        dsl.onRequest {
            about.mService.finishProcess(task)
        }
        dsl.onResponse {
            if (it.errorCode == 0){
                // The ResultClaimTaskData payload is discarded; observers only learn that the call
                // succeeded.
                data.value = true
            }else{
                error(it.errorMsg.toString())
            }
        }
    }
}
