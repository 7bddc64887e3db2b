/*
 * Suspending request object that fetches a ResultMyClient from the repository's service, passing
 * the shared MyClientDsl's param string unchanged.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultMyClient

    class MyClientRequest(private val dsl:MyClientDsl):
        suspend () -> BaseResultBean<ResultMyClient> {
        override suspend fun invoke(): BaseResultBean<ResultMyClient> {
            // The result comes back still wrapped; the response handler checks errorCode.
            return dsl.repository.mService.getMyClient(dsl.param)
        }
    }
