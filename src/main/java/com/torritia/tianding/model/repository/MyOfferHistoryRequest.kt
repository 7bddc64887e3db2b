/*
 * Suspending request returning getMyOfferHistory's result for a nullable userId, typed only as
 * Any, so callers must cast.
 */
package com.torritia.tianding.model.repository

class MyOfferHistoryRequest (private val repository: RepositoryUserAbout, private val userId: Long?) :
        suspend () -> Any {
        override suspend fun invoke(): Any {
            return repository.mService.getMyOfferHistory(userId)
        }
    }
