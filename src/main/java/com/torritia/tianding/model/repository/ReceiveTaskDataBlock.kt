/*
 * Sets up the paged task-list call. id and page go into the request, and the response handler
 * writes the page result, or null on failure, into data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.result.ResultTasksListData
import com.torritia.tianding.net.RepositoryDsl

internal class ReceiveTaskDataBlock(
    val about: RepositoryTaskAbout,
    val id: String,
    val page:Int,
    val data: MutableLiveData<ResultTasksListData<BeanTaskAbout>?>
) : (RepositoryDsl<BaseResultBean<ResultTasksListData<BeanTaskAbout>>>) -> Unit {
    override fun invoke(requestDsl: RepositoryDsl<BaseResultBean<ResultTasksListData<BeanTaskAbout>>>) {
        // The request carries id and page. The third service argument is fixed inside
        // ReceiveTaskDataRequest.
        requestDsl.onRequest(ReceiveTaskDataRequest(about,id,page))
        requestDsl.onResponse(ReceiveTaskDataResponse(this))
    }
}
