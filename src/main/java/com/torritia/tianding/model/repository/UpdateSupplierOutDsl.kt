/*
 * Builds the same request and response pair as the plain supplier update, but calls
 * updateSupplierOut and posts the returned string to data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele

internal class UpdateSupplierOutDsl(
        private val about: RepositoryUserAbout,
        private val clientele: BeanSupplierClientele,
        private val data: MutableLiveData<String>
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest { about.mService.updateSupplierOut(clientele) }
        dsl.onResponse {
            // A nonzero errorCode makes Kotlin's error throw IllegalStateException with errorMsg,
            // so data is set only when errorCode is 0.
            if (it.errorCode != 0)
                error(it.errorMsg)
            data.value = it.data
        }
    }
}
