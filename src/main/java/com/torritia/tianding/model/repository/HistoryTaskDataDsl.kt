/*
 * Builds a repository call for one page of the history task list for the given id. It routes the
 * reply to HistoryTaskDataResponse, which publishes either the page or null into data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.result.ResultTasksListData
import com.torritia.tianding.net.RepositoryDsl

internal class HistoryTaskDataDsl(
    private val about: RepositoryTaskAbout,
    private val id: String,
    private val page: Int,
    val data: MutableLiveData<ResultTasksListData<BeanTaskAbout>?>
) : Function1<RepositoryDsl<BaseResultBean<ResultTasksListData<BeanTaskAbout>>>, Unit> {
    override fun invoke(receiver: RepositoryDsl<BaseResultBean<ResultTasksListData<BeanTaskAbout>>>) {
        // page size of 20
        receiver.onRequest { about.mService.historyTaskList(id, page, 20) }
        receiver.onResponse(HistoryTaskDataResponse(this))
    }
}
