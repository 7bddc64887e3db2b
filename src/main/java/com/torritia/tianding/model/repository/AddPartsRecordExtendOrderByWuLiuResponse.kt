/*
 * Turns a BaseResultBean reply into a LiveData update or an exception.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean

class AddPartsRecordExtendOrderByWuLiuResponse(
    private val mData: MutableLiveData<String>
) {
    operator fun invoke(result: BaseResultBean<String>) {
        // Only errorCode 0 counts as success. Any other code throws IllegalStateException carrying
        // errorMsg.
        if (result.errorCode == 0) {
            mData.value = result.data
        } else
            error(result.errorMsg.toString())
    }
}
