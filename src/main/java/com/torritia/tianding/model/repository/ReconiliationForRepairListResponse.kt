/*
 * Response handler that throws on a nonzero errorCode and otherwise writes data into the owner's
 * liveData, which it reads from owner at each invocation.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultActivityReconciliationData

class ReconiliationForRepairListResponse(private val owner: ReconiliationForRepairListDsl) :
    (BaseResultBean<ResultActivityReconciliationData>) -> Unit {
    override fun invoke(it: BaseResultBean<ResultActivityReconciliationData>) {
        if (it.errorCode != 0) throw IllegalStateException(it.errorMsg.toString()) else {
            owner.liveData.value = it.data
        }
    }
}
