/*
 * Writes result.data into mData only when errorCode is 0. Every other code throws errorMsg.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean

class AddSupplierResponse(
    private val mData: MutableLiveData<String>
) {
    operator fun invoke(result: BaseResultBean<String>) {
        if (result.errorCode == 0) {
            mData.value = result.data
        } else
            error(result.errorMsg.toString())
    }
}
