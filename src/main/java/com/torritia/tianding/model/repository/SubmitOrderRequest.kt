/*
 * Submits an order and publishes only the new order's id, read from the response map, to the
 * caller's LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseSubmitOrder

fun RepositoryMallAbout.submitOrder(param: ResponseSubmitOrder, data: MutableLiveData<Int>) =
    request<BaseResultBean<Map<String,Int>>> {

      onRequest {
        mService.submitOrder(param)
      }

      onResponse {
        if (it.errorCode != 0) throw IllegalStateException(it.errorMsg.toString())
        // If the map has no orderId key, the lookup yields null, and the LiveData then holds null.
        data.value = it.data["orderId"]
      }
    }
