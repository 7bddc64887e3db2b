/*
 * Requests one order's goods by order id and goods id, and publishes the bean to the caller's
 * LiveData only when errorCode is 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanOrderGoods

fun RepositoryMallAbout.orderGoods(orderId: Long, goodsId: Long, data: MutableLiveData<BeanOrderGoods>) =
    request<BaseResultBean<BeanOrderGoods>> {

      onRequest {
        mService.orderGoods(orderId, goodsId)
      }

      onResponse {
        // Throwing here skips the LiveData update below.
        if (it.errorCode != 0) throw IllegalStateException(it.errorMsg.toString())
        data.value = it.data
      }
    }
