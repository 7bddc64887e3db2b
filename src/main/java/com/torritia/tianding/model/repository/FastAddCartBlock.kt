/*
 * Wires a quick add-to-cart into a RepositoryDsl: the ResponseAddCart object is passed as-is to
 * fastAddCart, and the Int returned on success is published to data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseAddCart
import com.torritia.tianding.net.RepositoryDsl

/**
 * 快速加入购物车网络请求
 */
internal class FastAddCartBlock(private val about: RepositoryMallAbout ,
                                private val param: ResponseAddCart ,
                                private val  data: MutableLiveData<Int> )
    : (RepositoryDsl<BaseResultBean<Int>>) -> Unit {

    override fun invoke(receiver: RepositoryDsl<BaseResultBean<Int>>) {
        receiver.onRequest {
            about.mService.fastAddCart(param)
        }
        receiver.onResponse {
            // A nonzero code throws IllegalStateException with errorMsg as its text, skipping the
            // data update.
            check(it.errorCode == 0){ it.errorMsg.toString() }
            data.value = it.data
        }
    }
}
