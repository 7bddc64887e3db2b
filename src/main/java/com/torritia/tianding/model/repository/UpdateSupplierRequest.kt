/*
 * Sends the Dsl's clientele to updateSupplier and returns the result bean unchanged for
 * UpdateSupplierResponse to check.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

internal class UpdateSupplierRequest(private val dsl: UpdateSupplierDsl) : suspend () -> BaseResultBean<String> {
    override suspend fun invoke(): BaseResultBean<String> {
        return dsl.about.mService.updateSupplier(dsl.clientele)
    }
}
