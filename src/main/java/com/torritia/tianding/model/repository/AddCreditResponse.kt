/*
 * Unwraps an add-credit result: errorCode 0 sets data to the payload, and any other code throws
 * IllegalStateException carrying errorMsg.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean

class AddCreditResponse(private val data: MutableLiveData<String>) {
    operator fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode==0){
            data.value = it.data
        }else{
            error(it.errorMsg.toString())
        }
    }
}
