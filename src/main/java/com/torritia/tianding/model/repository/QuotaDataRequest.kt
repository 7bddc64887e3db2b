/*
 * Suspending request that calls the service's allowanceBalance with the stored param and returns
 * the unprocessed result bean.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultBalanceData

internal class QuotaDataRequest(private val about: RepositoryTaskAbout, private val param: Long) :
    suspend () -> BaseResultBean<ResultBalanceData> {
    override suspend fun invoke(): BaseResultBean<ResultBalanceData> {
        return about.mService.allowanceBalance(param)
    }
}
