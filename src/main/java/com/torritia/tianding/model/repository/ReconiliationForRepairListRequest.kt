package com.torritia.tianding.model.repository

class ReconiliationForRepairListRequest(private val owner: ReconiliationForRepairListBlock) :
    suspend () -> Any {
    /**
     * Reads owner's fields on each call; the result is typed Any, so callers must cast it.
     */
    override suspend operator fun invoke(): Any =
        owner.about.mService.getReconiliationForRepairList(
            owner.id,
            owner.page,
            owner.staTime,
            owner.endTime
        ,10)
}
