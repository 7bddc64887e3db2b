/*
 * On errorCode 0 it sets the Dsl's liveData to data; any other errorCode throws
 * IllegalStateException carrying errorMsg as its message.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

internal class UpdateSupplierResponse(private val dsl: UpdateSupplierDsl) : (BaseResultBean<String>) -> Unit{
    override fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode == 0) {
            dsl.liveData.value = it.data
        } else {
            throw IllegalStateException(it.errorMsg.toString())
        }
    }

}
