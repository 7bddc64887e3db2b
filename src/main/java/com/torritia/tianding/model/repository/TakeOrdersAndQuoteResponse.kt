/*
 * Turns the repair-sheet result into a Boolean in the LiveData: false plus an
 * IllegalStateException on a nonzero errorCode, and true on 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultClaimTaskData

internal class TakeOrdersAndQuoteResponse(
    private val data: MutableLiveData<Boolean>
) : ((BaseResultBean<ResultClaimTaskData>) -> Unit) {
    override fun invoke(p1: BaseResultBean<ResultClaimTaskData>) {
        p1.let {
            if (it.errorCode != 0) {
                // This is set before the throw, so observers still see the failure.
                data.value = false
                error(it.errorMsg)
            }
            data.value = true
        }
    }
}
