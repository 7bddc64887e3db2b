/*
 * Publishes a history task page reply to the data of the owning HistoryTaskDataDsl.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.result.ResultTasksListData

internal class HistoryTaskDataResponse(private val dsl: HistoryTaskDataDsl) :
    Function1<BaseResultBean<ResultTasksListData<BeanTaskAbout>>, Unit> {
    override fun invoke(it: BaseResultBean<ResultTasksListData<BeanTaskAbout>>) {
        // An errorCode of zero posts it.data as is; any other code sets null, and no exception is
        // thrown.
        if (it.errorCode == 0) {
            dsl.data.value = it.data
        }
        else {
            dsl.data.value = null
        }
    }
}
