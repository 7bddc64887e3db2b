/*
 * Submits a repair-creation request and reduces a successful reply to its order id as a String on
 * the given LiveData, while failures throw instead.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseCreateRepair
import com.torritia.tianding.model.bean.result.ResultCreateRepairData
import com.torritia.tianding.net.RepositoryDsl

class CreateRepairBlock(
    private val repository: RepositoryTaskAbout,
    private val repair: ResponseCreateRepair,
    private val data: MutableLiveData<String>
) : (RepositoryDsl<BaseResultBean<ResultCreateRepairData>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultCreateRepairData>>) {
        dsl.onRequest {
            repository.mService.createRepair(repair)
        }
        dsl.onResponse {
            when {
                it.errorCode != 0 -> {
                    throw IllegalStateException(it.errorMsg.toString())
                }
                else -> {
                    // The LiveData is typed String while the payload is ResultCreateRepairData, so
                    // only orderId is kept, converted with toString; an id of 42 is published as
                    // "42".
                    data.value = it.data.orderId.toString()
                }
            }
        }
    }

}
