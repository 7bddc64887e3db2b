/*
 * Sends the Dsl's BeanAttest to updateAttestData and returns the result bean unchecked, leaving
 * error codes to UpdateAttestResponse.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

internal class UpdateAttestRequest(private val dsl: UpdateAttestDsl) : suspend () -> BaseResultBean<String> {
    override suspend fun invoke(): BaseResultBean<String> {
        return dsl.about.mService.updateAttestData(dsl.param)
    }
}
