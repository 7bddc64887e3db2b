package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.result.ResultTasksListData

/**
 * Suspending request that fetches one page of tasks for id from the service's receiveTasksList.
 */
internal class ReceiveTaskDataRequest(private val about: RepositoryTaskAbout, private val id: String,private val page:Int) :
    suspend () -> BaseResultBean<ResultTasksListData<BeanTaskAbout>> {
    override suspend fun invoke(): BaseResultBean<ResultTasksListData<BeanTaskAbout>> {
        // The third argument is always the constant 20. Callers of this class cannot change it and
        // can only choose id and page.
        return about.mService.receiveTasksList(id,page,20)
    }
}
