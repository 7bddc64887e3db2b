/*
 * Handles the inventory-add reply: an errorCode of 0 puts the data string into the block's
 * LiveData, and any other code throws with errorMsg.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

class AddToInventoryResponse(private val block: AddToInventoryBlock) :
    Function1<BaseResultBean<String>, Unit> {
    override fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode == 0) {
            block.data.value = it.data
        } else {
            throw IllegalStateException(it.errorMsg.toString())
        }
    }
}
