/*
 * Requests one page of the inventory list for nikeId and writes the payload to data. Unlike
 * InventoryListForKeyDsl, no search key is passed, and page is forwarded unchanged to
 * getInventoryList.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultInventoryList
import com.torritia.tianding.net.RepositoryDsl

class InventoryListDsl(private val about: RepositoryUserAbout,
                       private val nikeId: String,
                       private val page: Int,
                       private val data: MutableLiveData<ResultInventoryList>,) :
    (RepositoryDsl<BaseResultBean<ResultInventoryList>>) -> Unit {
    override fun invoke(p1: RepositoryDsl<BaseResultBean<ResultInventoryList>>) {
        p1.onRequest {
            about.mService.getInventoryList(nikeId, page)
        }
        p1.onResponse {
            // A nonzero errorCode throws with errorMsg before data is touched.
            if (it.errorCode != 0) error(it.errorMsg.toString())
            data.value = it.data
        }
    }
}
