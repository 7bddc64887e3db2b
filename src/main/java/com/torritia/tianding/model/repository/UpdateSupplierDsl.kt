/*
 * Sends the given supplier record to the service reached through RepositoryUserAbout and writes
 * the returned string into the LiveData. The class is a function over RepositoryDsl that registers
 * a request block and a response handler for that DSL to run.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele

internal class UpdateSupplierDsl(val about: RepositoryUserAbout, val clientele: BeanSupplierClientele, val liveData: MutableLiveData<String>) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        // The result of this lambda is the response that onResponse below receives as it.
        dsl.onRequest { about.mService.updateSupplier(clientele) }
        dsl.onResponse {
            // A nonzero errorCode throws with errorMsg, so liveData changes only on success.
            if (it.errorCode != 0)
                error(it.errorMsg)
            liveData.value = it.data
        }
    }
}
