/*
 * Wires the task-detail lookup for one id into a RepositoryDsl, with TaskDetailRequest fetching
 * the detail and TaskDetailResponse putting its data into the shared nullable LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultTaskDetailData
import com.torritia.tianding.net.RepositoryDsl

internal class TaskDetailDsl(
    private val about: RepositoryTaskAbout,
    private val id: String,
    private val data: MutableLiveData<ResultTaskDetailData?>
) : ((RepositoryDsl<BaseResultBean<ResultTaskDetailData>>) -> Unit) {
    /**
     * This only hands the two objects to p1; when they run is decided by p1.
     */
    override fun invoke(p1: RepositoryDsl<BaseResultBean<ResultTaskDetailData>>) {
        p1.onRequest(TaskDetailRequest(about, id))
        p1.onResponse(TaskDetailResponse(data))
    }
}
