/*
 * Follows the same flow as InventoryListDsl but filters by key. The request block calls
 * getInventoryListForKey with nikeId, key and page, and the response handler publishes the payload
 * to data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultInventoryList
import com.torritia.tianding.net.RepositoryDsl

/**
 * Holds the query arguments and target LiveData. The request and response handlers below read
 * them.
 */
class InventoryListForKeyDsl(
    private val about: RepositoryUserAbout,
    private val nikeId: String,
    private val key: String,
    private val page: Int,
    private val data: MutableLiveData<ResultInventoryList>,
) : (RepositoryDsl<BaseResultBean<ResultInventoryList>>) -> Unit {
    override fun invoke(p1: RepositoryDsl<BaseResultBean<ResultInventoryList>>) {
        p1.onRequest {
            about.mService.getInventoryListForKey(nikeId, key, page)
        }
        p1.onResponse {
            // A nonzero errorCode throws IllegalStateException with errorMsg, so a failed search
            // never replaces the current list in data.
            if (it.errorCode != 0) error(it.errorMsg.toString())
            data.value = it.data
        }
    }
}
