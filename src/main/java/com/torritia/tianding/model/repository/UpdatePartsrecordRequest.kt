/*
 * Sends the Dsl's inventory data to updatePartsrecord and returns the result bean as is, so
 * UpdatePartsrecordResponse does the error check.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

internal class UpdatePartsrecordRequest(private val dsl: UpdatePartsrecordDsl) : suspend () -> BaseResultBean<String> {
    override suspend fun invoke(): BaseResultBean<String> {
        return dsl.about.mService.updatePartsrecord(dsl.inventory)
    }
}
