/*
 * Builds a repository call that sends the confirmed quotation task to finishTask. It hands the
 * reply to FinishTaskResponse, which sets data to true on success.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseConfirmQuotationTask
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.net.RepositoryDsl

internal class FinishTaskDsl(
    private val about: RepositoryTaskAbout,
    private val task: ResponseConfirmQuotationTask,
    val data: MutableLiveData<Boolean>
) : Function1<RepositoryDsl<BaseResultBean<ResultClaimTaskData>>, Unit> {
    override fun invoke(receiver: RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) {
        receiver.onRequest { about.mService.finishTask(task) }
        // Passing this gives the handler access to data.
        receiver.onResponse(FinishTaskResponse(this))
    }
}
