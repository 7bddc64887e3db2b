/*
 * Registers the request and response blocks for addPartsrecord with BeanInventoryData. The
 * response block assigns mData.value, which LiveData allows only on the main thread.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanInventoryData
import com.torritia.tianding.net.RepositoryDsl

class AddPartsrecordDsl(
    private val about: RepositoryUserAbout,
    private val data: BeanInventoryData,
    private val mData: MutableLiveData<String>
) {
    operator fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        // A new AddPartsrecordRequest is built on each run, always with the data given at
        // construction.
        receiver.onRequest { AddPartsrecordRequest(about, data).invoke() }
        receiver.onResponse { AddPartsrecordResponse(mData).invoke(it) }
    }
}
