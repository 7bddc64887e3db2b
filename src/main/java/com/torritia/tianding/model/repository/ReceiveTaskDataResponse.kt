package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.result.ResultTasksListData

/**
 * Handles the task-list reply without throwing. Unlike the other response handlers here, a nonzero
 * errorCode sends null to observers.
 */
internal class ReceiveTaskDataResponse(private val block: ReceiveTaskDataBlock) :
    (BaseResultBean<ResultTasksListData<BeanTaskAbout>>) -> Unit {
    override fun invoke(it: BaseResultBean<ResultTasksListData<BeanTaskAbout>>) {
        if (it.errorCode == 0) {
            // A zero errorCode publishes the payload as is.
            block.data.value = it.data
        } else {
            // Failure shows up only as null, so observers cannot tell it apart from a null
            // payload.
            block.data.value = null
        }
    }
}
