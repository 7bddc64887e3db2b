/*
 * Writes data to liveData when errorCode is 0; otherwise it throws IllegalStateException, where a
 * null errorMsg becomes the text "null".
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

internal class UpdatePartsrecordResponse(private val dsl: UpdatePartsrecordDsl) : (BaseResultBean<String>) -> Unit{
    override fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode == 0) {
            dsl.liveData.value = it.data
        } else {
            throw IllegalStateException(it.errorMsg.toString())
        }
    }

}
