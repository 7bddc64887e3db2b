/*
 * Wires a collectList call for one user and page into a RepositoryDsl: the request step passes
 * userId and page to the user context's service, and CollectListResponse places the returned
 * ResultCollectData into data, whose type matches the DSL's result.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultCollectData
import com.torritia.tianding.net.RepositoryDsl

class CollectListBlock(
    private val about: RepositoryUserAbout,
    private val userId: Int,
    private val page: Int,
    val data: MutableLiveData<ResultCollectData>
) : Function1<RepositoryDsl<BaseResultBean<ResultCollectData>>, Unit> {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultCollectData>>) {
        dsl.onRequest {
            about.mService.collectList(userId, page)
        }
        dsl.onResponse(CollectListResponse(this))
    }
}
