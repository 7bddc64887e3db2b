/*
 * Publishes the second call's data to liveData on errorCode 0; any other code throws
 * IllegalStateException with errorMsg converted to text.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

internal class UpdateRepairInfoResponse(private val dsl: UpdateRepairInfoDsl) : (BaseResultBean<String>) -> Unit{
    override fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode == 0) {
            dsl.liveData.value = it.data
        } else {
            throw IllegalStateException(it.errorMsg.toString())
        }
    }

}
