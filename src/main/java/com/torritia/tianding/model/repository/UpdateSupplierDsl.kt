package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele

/**
 * Sends clientele to updateSupplier and publishes the reply's data string.
 */
internal class UpdateSupplierDsl(private val about: RepositoryUserAbout, private val clientele: BeanSupplierClientele, private val data: MutableLiveData<String>) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest { about.mService.updateSupplier(clientele) }
        dsl.onResponse {
            // A nonzero errorCode throws with errorMsg, so data changes only on success.
            if (it.errorCode != 0)
                error(it.errorMsg)
            data.value = it.data
        }
    }
}
