package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultInventoryList
import com.torritia.tianding.net.RepositoryDsl

/**
 * Holds the query arguments and target LiveData. The request and response handlers below get this
 * instance to read them.
 */
class InventoryListForKeyDsl(val repository: RepositoryUserAbout, val nikeId: String,
                             val key: String, val page: Int,
                             val data: MutableLiveData<ResultInventoryList>):
    Function1<RepositoryDsl<BaseResultBean<ResultInventoryList>>, Unit>{
    override fun invoke(p1: RepositoryDsl<BaseResultBean<ResultInventoryList>>) {
        p1.onRequest(InventoryListForKeyRequest(this))
        p1.onResponse(InventoryListForKeyResponse(this))
    }
}
