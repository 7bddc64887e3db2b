/*
 * Registers the request and response blocks for addSupplier with one BeanSupplierClientele. On
 * success the reply string lands in mData, and a non-zero errorCode throws instead.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele

class AddSupplierDsl(
    private val about: RepositoryUserAbout,
    private val clientele: BeanSupplierClientele,
    private val mData: MutableLiveData<String>
) {
    operator fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        receiver.onRequest { AddSupplierRequest(about, clientele).invoke() }
        // Setting mData.value requires the main thread.
        receiver.onResponse { AddSupplierResponse(mData).invoke(it) }
    }
}
