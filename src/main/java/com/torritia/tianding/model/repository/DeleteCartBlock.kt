/*
 * Wires a cart-item deletion into a RepositoryDsl: onRequest calls deleteCart with the given map,
 * and onResponse publishes the returned cart data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultCartData
import com.torritia.tianding.net.RepositoryDsl

/**
 * 删除购物车物品网络请求
 */
internal class DeleteCartBlock(private val about: RepositoryMallAbout ,  private val param: Map<String, *> , private val  data: MutableLiveData<ResultCartData>) : (RepositoryDsl<BaseResultBean<ResultCartData>>) -> Unit {
    override fun invoke(receiver: RepositoryDsl<BaseResultBean<ResultCartData>>) {
        receiver.onRequest {
            about.mService.deleteCart(param)
        }
        receiver.onResponse {
            // Any nonzero errorCode throws IllegalStateException carrying errorMsg, so data keeps
            // its old value.
            check(it.errorCode == 0){ it.errorMsg.toString() }
            data.value = it.data
        }
    }
}
