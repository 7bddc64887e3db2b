/*
 * Loads the list of drivers who quoted for one nikeId into a shared LiveData. invoke hands the dsl
 * a request built from nikeId, and a handler that publishes data only when errorCode is 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultQuotaList
import com.torritia.tianding.net.RepositoryDsl

/**
 * 查找所有报价的司机列表
 */
@Suppress("UNCHECKED_CAST")
internal class AllDriverQuotaListBlock(
    private val about: RepositoryUserAbout,
    private val nikeId: Long,
    private val data: MutableLiveData<Any?>
) : Function1<RepositoryDsl<BaseResultBean<ResultQuotaList>>, Unit> {

    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultQuotaList>>) {

        dsl.onRequest {
            about.mService.getAllDriverQuotaListData(nikeId)
        }

        dsl.onResponse {
            when (it.errorCode) {
                0 -> {
                    data.value = (it.data)
                }
                else -> {
                    error(it.errorMsg)
                }
            }
        }
    }
}
