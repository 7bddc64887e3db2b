/*
 * Offers the overdraft list service call for a user id both as a suspend function and as a suspend
 * lambda object.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultOverdraftList

internal suspend fun overdraftListForNikeIdRequest(about: RepositoryTaskAbout, userId: Long) =
    about.mService.overdraftListForNikeId(userId)

internal class OverdraftListForNikeIdRequest(private val about: RepositoryTaskAbout, private val userId: Long) :
    suspend () -> BaseResultBean<ResultOverdraftList> {
    // Delegates to the top-level function, so both forms make the same single service call.
    override suspend fun invoke(): BaseResultBean<ResultOverdraftList> {
        return overdraftListForNikeIdRequest(about, userId)
    }
}
