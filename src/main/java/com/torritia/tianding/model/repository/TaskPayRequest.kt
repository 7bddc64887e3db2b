/*
 * Requests payment info for the task id from the service and returns the wrapper without checking
 * errorCode.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultAppPay

internal class TaskPayRequest(
    private val about: RepositoryTaskAbout,
    private val id: String
) : suspend () -> BaseResultBean<ResultAppPay> {
    override suspend fun invoke(): BaseResultBean<ResultAppPay> = about.mService.taskPay(id)
}
