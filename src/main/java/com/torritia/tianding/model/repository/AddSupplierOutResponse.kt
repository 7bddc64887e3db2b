/*
 * Code 0 sets mData to result.data. Any other code raises IllegalStateException with errorMsg.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean

class AddSupplierOutResponse(
    private val mData: MutableLiveData<String>
) {
    operator fun invoke(result: BaseResultBean<String>) {
        if (result.errorCode == 0) {
            mData.value = result.data
        } else
            error(result.errorMsg.toString())
    }
}
