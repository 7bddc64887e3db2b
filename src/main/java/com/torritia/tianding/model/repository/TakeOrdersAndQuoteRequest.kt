/*
 * Claims a task, then submits the repair sheet and returns the result of that second call.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseTakeOrdersAndQuote
import com.torritia.tianding.model.bean.result.ResultClaimTaskData

internal class TakeOrdersAndQuoteRequest(
    private val about: RepositoryTaskAbout,
    private val param: ResponseTakeOrdersAndQuote
) : suspend () -> BaseResultBean<ResultClaimTaskData> {
    override suspend fun invoke(): BaseResultBean<ResultClaimTaskData> = run {
        val bean = about.mService.claimTask(param.mTaskInfo)
        // Throwing here keeps repairSheet from running after a failed claim; apart from this
        // check, the claim result is discarded.
        if (bean.errorCode != 0) error(bean.errorMsg)
        about.mService.repairSheet(param.mSheetData)
    }
}
