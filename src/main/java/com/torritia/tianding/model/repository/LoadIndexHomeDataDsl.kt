/*
 * Loads the home page data and posts it to the LiveData on success, or throws with the server
 * message when errorCode is not 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultActivityMainData
import com.torritia.tianding.net.RepositoryDsl

/**
 * 获取首页数据
 */
class LoadIndexHomeDataDsl(
    private val about: RepositoryMallAbout,
    private val data: MutableLiveData<ResultActivityMainData>
) : (RepositoryDsl<BaseResultBean<ResultActivityMainData>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultActivityMainData>>) {
        dsl.onRequest {
            about.mService.getHomeIndex()
        }
        dsl.onResponse {
            if (it.errorCode == 0) {
                // postValue queues the update for the main thread and may be called from any
                // thread, unlike direct value assignment.
                data.postValue(it.data)
            } else {
                error(it.errorMsg)
            }
        }
    }
}
