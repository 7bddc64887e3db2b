/*
 * Builds a repository call for the dispatch task list. When invoked with a RepositoryDsl receiver,
 * it registers a service request for the given id and a DispatchTaskDataResponse handler that
 * writes the outcome into data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.result.ResultTasksListData
import com.torritia.tianding.net.RepositoryDsl

internal class DispatchTaskDataDsl(
    private val about: RepositoryTaskAbout,
    private val id: String,
    val data: MutableLiveData<ResultTasksListData<BeanTaskAbout>?>
) : Function1<RepositoryDsl<BaseResultBean<ResultTasksListData<BeanTaskAbout>>>, Unit> {
    override fun invoke(receiver: RepositoryDsl<BaseResultBean<ResultTasksListData<BeanTaskAbout>>>) {
        receiver.onRequest { about.mService.dispatchTaskList(id) }
        // The handler gets this instance so it can reach the public data field, while the service
        // holder and id stay private.
        receiver.onResponse(DispatchTaskDataResponse(this))
    }
}
