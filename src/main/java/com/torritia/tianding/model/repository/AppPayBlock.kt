/*
 * Wires the appPay request into a RepositoryDsl and, on a response, publishes its payload to the
 * given LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.net.RepositoryDsl

internal class AppPayBlock(
    private val about: RepositoryMallAbout,
    private val param: Map<String, @JvmSuppressWildcards Any?>,
    private val data: MutableLiveData<ResultAppPay?>,
) : Function1<RepositoryDsl<BaseResultBean<ResultAppPay?>>, Unit> {
    override fun invoke(it: RepositoryDsl<BaseResultBean<ResultAppPay?>>) {
        it.onRequest { about.mService.appPay(param) }
        it.onResponse {
            // A nonzero errorCode throws IllegalStateException with errorMsg (or the text "null"
            // when it is absent), so data keeps its previous value.
            if (it.errorCode != 0) error("${it.errorMsg}")
            data.value = it.data
        }
    }
}
