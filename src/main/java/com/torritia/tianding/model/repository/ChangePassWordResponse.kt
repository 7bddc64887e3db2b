/*
 * Unlike the other responses here, success posts errorMsg rather than data, so observers receive
 * the reply's message text; nonzero codes throw.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

class ChangePassWordResponse(private val block: ChangePassWordBlock) :
    Function1<BaseResultBean<String>, Unit> {
    override fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode == 0) {
            block.data.value = it.errorMsg
        } else {
            throw IllegalStateException(it.errorMsg.toString())
        }
    }
}
