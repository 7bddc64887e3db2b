/*
 * Stores an overdraft info reply in data when errorCode is zero; any other code throws
 * IllegalStateException with errorMsg, so data keeps its previous value.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft

internal class OverdraftDataResponse(private val dsl: OverdraftDataDsl) : Function1<BaseResultBean<ResponseCreateOverdraft>, Unit> {
    override fun invoke(it: BaseResultBean<ResponseCreateOverdraft>) {
        if (it.errorCode == 0) {
            dsl.data.value = it.data
        }
        else {
            error(it.errorMsg)
        }
    }
}
