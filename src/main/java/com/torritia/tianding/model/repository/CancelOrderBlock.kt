/*
 * Wires the cancelOrder request, sending the param map, into a RepositoryDsl and publishes the
 * returned string to the LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

internal class CancelOrderBlock(
    private val about: RepositoryMallAbout,
    private val param: Map<String, @JvmSuppressWildcards Any?>,
    private val data: MutableLiveData<String?>,
) : Function1<RepositoryDsl<BaseResultBean<String?>>, Unit> {
    override fun invoke(it: RepositoryDsl<BaseResultBean<String?>>) {
        it.onRequest { about.mService.cancelOrder(param) }
        it.onResponse {
            if (it.errorCode != 0) error("${it.errorMsg}")
            // Reached only when errorCode is 0, and a null payload is still assigned.
            data.value = it.data
        }
    }
}
