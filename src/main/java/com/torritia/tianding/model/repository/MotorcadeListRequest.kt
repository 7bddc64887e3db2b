/*
 * Suspending request object that fetches a ResultMotorcadeList from the repository's service for
 * the id stored in the shared MotorcadeListDsl.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.ResultMotorcadeList

    class MotorcadeListRequest(private val dsl: MotorcadeListDsl):
        suspend () -> BaseResultBean<ResultMotorcadeList> {
        override suspend fun invoke(): BaseResultBean<ResultMotorcadeList> {
            // The id is read when the request runs, not when it is built.
            return dsl.repository.mService.getMotorcadeList(dsl.id)
        }
    }
