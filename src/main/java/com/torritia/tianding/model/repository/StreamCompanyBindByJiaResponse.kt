/*
 * Handles the company-bind result: errorCode 0 sets data on the Dsl's liveData, and any other code
 * throws IllegalStateException with errorMsg.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

internal class StreamCompanyBindByJiaResponse(private val dsl: StreamCompanyBindByJiaDsl) : (BaseResultBean<String>) -> Unit{
    override fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode == 0) {
            dsl.liveData.value = it.data
        } else {
            throw IllegalStateException(it.errorMsg.toString())
        }
    }

}
