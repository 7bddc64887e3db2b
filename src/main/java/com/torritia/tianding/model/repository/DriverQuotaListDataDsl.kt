/*
 * Builds a RepositoryDsl for the quota list between nikeId and toNikeId. Request construction is
 * delegated to RepositoryUserAbout, and the response payload is published to data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultQuotaList
import com.torritia.tianding.net.RepositoryDsl

internal class DriverQuotaListDataDsl(
    private val about: RepositoryUserAbout,
    private val nikeId: Long,
    private val toNikeId: Long,
    private val data: MutableLiveData<ResultQuotaList>,
) : (RepositoryDsl<BaseResultBean<ResultQuotaList>>) -> Unit {
    override fun invoke(p1: RepositoryDsl<BaseResultBean<ResultQuotaList>>) {
        p1.onRequest(about.DriverQuotaListDataRequest(nikeId, toNikeId))
        p1.onResponse {
            // Any nonzero errorCode, not only negative ones, throws IllegalStateException with
            // errorMsg, so data keeps its previous value.
            if (it.errorCode != 0) error(it.errorMsg.toString())
            data.value = it.data
        }
    }

}
