/*
 * Loads the detail of one order by its id. When errorCode is 0 it sets the result on the LiveData,
 * and otherwise it throws IllegalStateException carrying errorMsg.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultOrderDetailData
import com.torritia.tianding.net.RepositoryDsl

class OrderDetailDsl(
    private val about: RepositoryMallAbout,
    private val orderId: Int,
    private val data: MutableLiveData<ResultOrderDetailData>
) : (RepositoryDsl<BaseResultBean<ResultOrderDetailData>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultOrderDetailData>>) {
        dsl.onRequest {
            about.mService.orderDetail(orderId)
        }
        dsl.onResponse {
            if (it.errorCode == 0) {
                // Direct assignment to value must run on the main thread, and each successful call
                // replaces the previous detail.
                data.value  = it.data
            } else {
                error(it.errorMsg)
            }
        }
    }
}
