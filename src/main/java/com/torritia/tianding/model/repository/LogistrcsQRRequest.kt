/*
 * Suspending request object that calls the service held by the shared LogistrcsQRDsl, passing its
 * userId, and returns the wrapped String result unchanged.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

class LogistrcsQRRequest (private val dsl: LogistrcsQRDsl):
        suspend () -> BaseResultBean<String> {
        override suspend fun invoke(): BaseResultBean<String> {
            return dsl.repository.mService.getLogistrcsQR(dsl.userId)
        }
    }
