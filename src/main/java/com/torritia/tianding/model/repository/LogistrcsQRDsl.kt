/*
 * Wires the getLogistrcsQR call into a RepositoryDsl: invoking this object hands the DSL a request
 * and a response handler, both reading repository, userId and data from this instance.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

class LogistrcsQRDsl(val repository: RepositoryUserAbout, val userId: Long,
                       val data: MutableLiveData<String>):
    Function1<RepositoryDsl<BaseResultBean<String>>, Unit>{
    override fun invoke(p1: RepositoryDsl<BaseResultBean<String>>) {
        // Both objects are built around this instance, so the request sees userId and the response
        // writes into the same data.
        p1.onRequest(LogistrcsQRRequest(this))
        p1.onResponse(LogistrcsQRResponse(this))
    }
}
