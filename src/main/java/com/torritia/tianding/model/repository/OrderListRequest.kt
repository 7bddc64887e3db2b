/*
 * Loads one page of orders filtered by type and, when errorCode is 0, pushes the result into the
 * caller's LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultOrderListData

fun RepositoryMallAbout.orderList(page:Int, type:Int, data: MutableLiveData<ResultOrderListData>) =
    request<BaseResultBean<ResultOrderListData>> {

      onRequest {
        mService.orderList(page, type)
      }

      onResponse {
        if (it.errorCode != 0) throw IllegalStateException(it.errorMsg.toString())
        // Each page replaces the previous LiveData value rather than adding to it.
        data.value = it.data
      }
    }
