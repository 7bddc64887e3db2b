/*
 * Wires an order deletion into a RepositoryDsl the same way: deleteOrder is called with the map,
 * and the String payload of a successful response goes into data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

/**
 * 删除订单网络请求
 */
internal class DeleteOrderBlock(private val about: RepositoryMallAbout , private val param: Map<String, *> , private val  data: MutableLiveData<String>) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        receiver.onRequest {
            about.mService.deleteOrder(param)
        }
        receiver.onResponse {
            // Only errorCode 0 passes; any other code makes check throw before data is set.
            check(it.errorCode == 0){ it.errorMsg.toString() }
            data.value = it.data
        }
    }
}
