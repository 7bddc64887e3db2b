/*
 * Publishes a task-detail result: on errorCode 0 its data goes into the LiveData; otherwise the
 * LiveData is cleared to null and an IllegalStateException carries errorMsg.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultTaskDetailData

internal class TaskDetailResponse(
    private val data: MutableLiveData<ResultTaskDetailData?>
) : ((BaseResultBean<ResultTaskDetailData>) -> Unit) {
    override fun invoke(p1: BaseResultBean<ResultTaskDetailData>) {
        p1.let {
            if (it.errorCode != 0) {
                data.value = null
                error(it.errorMsg)
            }
            data.value = it.data
        }
    }
}
