/*
 * Unwraps a removal result: errorCode 0 sets mData to data, and any other code throws
 * IllegalStateException with errorMsg, leaving mData unchanged.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean

class PartsRemoveByIdResponse(private val mData: MutableLiveData<String>) {
    operator fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode == 0) {
            mData.value = it.data
        } else {
            error(it.errorMsg.toString())
        }
    }
}
