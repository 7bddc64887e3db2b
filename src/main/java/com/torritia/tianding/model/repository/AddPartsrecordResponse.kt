/*
 * Publishes result.data when errorCode is 0. Otherwise it throws errorMsg, so observers see only
 * successes.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean

class AddPartsrecordResponse(
    private val mData: MutableLiveData<String>
) {
    operator fun invoke(result: BaseResultBean<String>) {
        if (result.errorCode == 0) {
            mData.value = result.data
        } else
            error(result.errorMsg.toString())
    }
}
