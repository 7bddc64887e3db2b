/*
 * Chains two service calls: the attest update runs first, and the repair-info call runs only if
 * that update returns errorCode 0.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

internal class UpdateRepairInfoRequest(private val dsl: UpdateRepairInfoDsl) : suspend () -> BaseResultBean<String> {
    override suspend fun invoke(): BaseResultBean<String> {
        val bean = dsl.about.mService.updateAttestData(dsl.param)
        return if (bean.errorCode == 0) {
            if (dsl.isSave) {
                dsl.about.mService.saveRepairInfo(dsl.info)
            } else {
                dsl.about.mService.updateRepairInfo(dsl.info)
            }
        } else {
            // A failed first step throws here, so no repair info is sent.
            throw IllegalStateException(bean.errorMsg.toString())
        }
    }
}
