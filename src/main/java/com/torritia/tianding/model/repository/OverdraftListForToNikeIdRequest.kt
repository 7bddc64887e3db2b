/*
 * Suspending request that calls the service's overdraftListForToNikeId with the stored user id and
 * returns the raw result bean.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultOverdraftList

internal class OverdraftListForToNikeIdRequest(private val about: RepositoryTaskAbout, private val userId: Long) :
    suspend () -> BaseResultBean<ResultOverdraftList> {
    override suspend fun invoke(): BaseResultBean<ResultOverdraftList> {
        // Nothing is checked here. The paired response handler decides from errorCode.
        return about.mService.overdraftListForToNikeId(userId)
    }
}
