/*
 * Claims a task through the repository's service and publishes the returned claim data to the
 * given LiveData. The instance serves as the function that configures the DSL.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseClaimTask
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.net.RepositoryDsl

class ClaimTaskBlock(
    private val repository: RepositoryTaskAbout,
    private val task: ResponseClaimTask,
    private val data: MutableLiveData<ResultClaimTaskData>
) : (RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) {
        dsl.onRequest {
            repository.mService.claimTask(task)
        }
        dsl.onResponse {
            when {
                // On a nonzero code nothing is written, so observers keep the previous value and
                // only the thrown exception signals failure.
                it.errorCode != 0 -> {
                    throw IllegalStateException(it.errorMsg.toString())
                }
                else -> {
                    data.value = it.data
                }
            }
        }
    }

}
