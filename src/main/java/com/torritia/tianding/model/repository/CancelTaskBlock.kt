/*
 * Registers a cancel-task request and a response handler on the repository DSL, and reports
 * success or failure as a Boolean through the supplied LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseClaimTask
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.net.RepositoryDsl

class CancelTaskBlock(
    private val repository: RepositoryTaskAbout,
    private val task: ResponseClaimTask,
    private val data: MutableLiveData<Boolean>
) : (RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) {
        dsl.onRequest {
            repository.mService.cancelTask(task)
        }
        dsl.onResponse {
            when {
                // Only the code decides here, since the message is not compared. False is set
                // before throwing, so observers learn of the failure before the exception leaves
                // the handler.
                it.errorCode != 0 -> {
                    data.value = false
                    throw IllegalStateException(it.errorMsg.toString())
                }
                else -> {
                    data.value = true
                }
            }
        }
    }

}
