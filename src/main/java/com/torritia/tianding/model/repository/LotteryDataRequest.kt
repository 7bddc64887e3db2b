/*
 * Suspending request object that asks the repository's service for lottery data and returns the
 * wrapped ResultBeanOffer without inspecting it.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.view.activity.lottery.bean.ResultBeanOffer

class LotteryDataRequest (private val dsl: LotteryDataDsl) :
        suspend () -> BaseResultBean<ResultBeanOffer> {
        override suspend fun invoke(): BaseResultBean<ResultBeanOffer> {
            // No parameters are sent, so every invocation issues the same call.
            return dsl.repository.mService.getLotteryData()
        }
    }
