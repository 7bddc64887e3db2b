/*
 * On errorCode 0 stores the returned string in mData; otherwise throws IllegalStateException with
 * errorMsg, so mData keeps its old value.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean

class AddPartsRecordExtendOrderByGoodsResponse(private val mData: MutableLiveData<String>) {
    operator fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode==0){
            mData.value = it.data
        }else{
            error(it.errorMsg.toString())
        }
    }
}
