/*
 * Handles the "to" overdraft list reply: a zero errorCode puts the payload into the block's
 * LiveData, and anything else throws through error.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultOverdraftList

internal class OverdraftListForToNikeIdResponse(private val block: OverdraftListForToNikeIdBlock) :
    (BaseResultBean<ResultOverdraftList>) -> Unit {
    override fun invoke(it: BaseResultBean<ResultOverdraftList>) {
        if (it.errorCode == 0) {
            // This is a setValue call, so it must happen on the main thread.
            block.data.value = it.data
        } else {
            error(it.errorMsg.toString())
        }
    }
}
