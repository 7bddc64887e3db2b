/*
 * Registers the blocks for addSupplierOut, which mirrors AddSupplierDsl but calls a different
 * service method. A reply with errorCode 0 updates mData, and any other code throws.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele

class AddSupplierOutDsl(
    private val about: RepositoryUserAbout,
    private val clientele: BeanSupplierClientele,
    private val mData: MutableLiveData<String>
) {
    operator fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        receiver.onRequest { AddSupplierOutRequest(about, clientele).invoke() }
        // Assigning mData.value here must happen on the main thread.
        receiver.onResponse { AddSupplierOutResponse(mData).invoke(it) }
    }
}
