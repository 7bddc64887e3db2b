/*
 * Fetches the integral record for a user id through the service and publishes its payload to data
 * when errorCode is 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanIntegralRecord
import com.torritia.tianding.net.RepositoryDsl

internal class IntegralRecordDsl(
    private val about: RepositoryUserAbout,
    private val userId: String,
    private val data: MutableLiveData<BeanIntegralRecord>,
) : (RepositoryDsl<BaseResultBean<BeanIntegralRecord>>) -> Unit {
    override fun invoke(p1: RepositoryDsl<BaseResultBean<BeanIntegralRecord>>) {
        p1.onRequest {
            about.mService.getIntegralRecord(userId)
        }
        p1.onResponse {
            // Any other errorCode throws IllegalStateException carrying errorMsg, leaving data
            // unchanged.
            if (it.errorCode != 0) error(it.errorMsg.toString())
            // Assigning value directly is synchronous, which LiveData accepts only on the main
            // thread.
            data.value = it.data
        }
    }

}
