/*
 * Requests one page of logistics reconciliation data through a RepositoryDsl, passing id, page and
 * the optional start and end times, then publishes a successful result's data to the LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultActivityReconciliationData
import com.torritia.tianding.net.RepositoryDsl

class ReconiliationForLogisticsListBlock(
    private val about: RepositoryUserAbout,
    private val id:Int,
    private val page:Int,
    private val staTime:String?,
    private val endTime:String?,
    private val liveData: MutableLiveData<ResultActivityReconciliationData>
) : (RepositoryDsl<BaseResultBean<ResultActivityReconciliationData>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultActivityReconciliationData>>) {
        // The constant 10 is always sent as the last argument, and callers cannot change it.
        dsl.onRequest { about.mService.getReconiliationForLogisticsList(id,page,staTime,endTime,10) }
        dsl.onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            } else {
                liveData.value = it.data
            }
        }
    }
}
