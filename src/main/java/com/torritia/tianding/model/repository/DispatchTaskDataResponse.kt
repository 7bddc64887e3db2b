/*
 * Publishes a dispatch task list reply to the data of the owning DispatchTaskDataDsl.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.result.ResultTasksListData

internal class DispatchTaskDataResponse(private val dsl: DispatchTaskDataDsl) :
    Function1<BaseResultBean<ResultTasksListData<BeanTaskAbout>>, Unit> {
    override fun invoke(it: BaseResultBean<ResultTasksListData<BeanTaskAbout>>) {
        // An errorCode of zero means success and it.data is posted as is; any other code sets null
        // instead of throwing.
        if (it.errorCode == 0) {
            dsl.data.value = it.data
        }
        else {
            dsl.data.value = null
        }
    }
}
