/*
 * Fetches the task detail for the given id straight from the service and returns the wrapper
 * unchecked; TaskDetailResponse checks errorCode.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultTaskDetailData

internal class TaskDetailRequest(
    private val about: RepositoryTaskAbout,
    private val id: String
) : suspend () -> BaseResultBean<ResultTaskDetailData> {
    override suspend fun invoke(): BaseResultBean<ResultTaskDetailData> = about.mService.getTaskDetail(id)
}
