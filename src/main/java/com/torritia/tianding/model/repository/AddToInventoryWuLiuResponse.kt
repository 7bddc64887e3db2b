/*
 * An errorCode of 0 sets the block's LiveData through setValue, which must run on the main thread;
 * any other code throws with errorMsg.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

class AddToInventoryWuLiuResponse(private val block: AddToInventoryWuLiuBlock) :
    Function1<BaseResultBean<String>, Unit> {
    override fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode == 0) {
            block.data.value = it.data
        } else {
            throw IllegalStateException(it.errorMsg.toString())
        }
    }
}
