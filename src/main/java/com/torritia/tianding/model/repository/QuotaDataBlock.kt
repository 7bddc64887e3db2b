/*
 * Sets up the allowance balance call. The request sends param to the service, and the response
 * handler stores only the balance value in data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultBalanceData
import com.torritia.tianding.net.RepositoryDsl

internal class QuotaDataBlock(
    val about: RepositoryTaskAbout,
    val param: Long,
    val data: MutableLiveData<Any?>
) : (RepositoryDsl<BaseResultBean<ResultBalanceData>>) -> Unit {
    override fun invoke(requestDsl: RepositoryDsl<BaseResultBean<ResultBalanceData>>) {
        requestDsl.onRequest(QuotaDataRequest(about,param))
        requestDsl.onResponse(QuotaDataResponse(this))
    }
}
