package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultActivityReconciliationData

class ReconiliationForRepairListRequest(private val owner: ReconiliationForRepairListDsl) :
    suspend () -> BaseResultBean<ResultActivityReconciliationData> {
    /**
     * Reads owner's fields on each call and returns the result unchecked; the response checks
     * errorCode.
     */
    override suspend operator fun invoke(): BaseResultBean<ResultActivityReconciliationData> =
        owner.about.mService.getReconiliationForRepairList(
            owner.id,
            owner.page,
            owner.staTime,
            owner.endTime
        ,10)
}
