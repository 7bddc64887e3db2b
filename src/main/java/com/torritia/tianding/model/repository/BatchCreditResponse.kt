/*
 * An errorCode of 0 means success, and the data string goes to the block's LiveData; anything else
 * throws IllegalStateException carrying errorMsg.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

class BatchCreditResponse(private val block: BatchCreditBlock) :
    Function1<BaseResultBean<String>, Unit> {
    override fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode == 0) {
            block.data.value = it.data
        } else {
            throw IllegalStateException(it.errorMsg.toString())
        }
    }
}
