/*
 * Sends a refund request built from an untyped parameter map and publishes the server's string
 * result to LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean

fun RepositoryMallAbout.refundOrder(param:Map<String,Any>, data: MutableLiveData<String>) =
    request<BaseResultBean<String>> {
      onRequest {
        mService.refundOrder(param)
      }

      onResponse {
        // A nonzero errorCode throws before the LiveData is touched.
        if (it.errorCode != 0) throw IllegalStateException(it.errorMsg.toString())
        data.value = it.data
      }
    }
