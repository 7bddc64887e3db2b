/*
 * Checks the attest update result: errorCode 0 sets liveData to data, and any other code throws
 * IllegalStateException carrying errorMsg as text.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

internal class UpdateAttestResponse(private val dsl: UpdateAttestDsl) : (BaseResultBean<String>) -> Unit{
    override fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode == 0) {
            dsl.liveData.value = it.data
        } else {
            throw IllegalStateException(it.errorMsg.toString())
        }
    }

}
