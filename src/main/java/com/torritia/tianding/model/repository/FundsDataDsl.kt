/*
 * Merges two service calls into one BeanFundsData. allowanceBalance supplies the allowance figure,
 * and balanceInfo supplies quota, balance and integral. Both calls run in order inside the request
 * block, and the merged bean is posted to data.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.app.utils.UnPeekLiveData
import com.torritia.tianding.model.bean.BeanFundsData
import com.torritia.tianding.net.RepositoryDsl

internal class FundsDataDsl(
    private val about: RepositoryUserAbout,
    private val userId: Long,
    private val data: UnPeekLiveData<BeanFundsData>,
) : (RepositoryDsl<BeanFundsData>) -> Unit {
    override fun invoke(p1: RepositoryDsl<BeanFundsData>) {
        p1.onRequest {
            val quota = about.mService.allowanceBalance(
                userId
            ).runCatching {
                // A nonzero errorCode throws with errorMsg and getOrThrow rethrows it, so
                // balanceInfo is never called after a failed allowance lookup.
                if (errorCode == 0) this else error(errorMsg.toString())
            }.getOrThrow()

            val balanceData = about.mService.balanceInfo(userId).runCatching {
                if (errorCode == 0) this else error(errorMsg.toString())
            }.getOrThrow()

            // Balance must be non-null or !! throws, while a missing balanceValue becomes 0.
            BeanFundsData(
                BeanFundsData.userBalance(
                    quota = balanceData.data.mUserBalance.quota,
                    balance = balanceData.data.mUserBalance.balance!!,
                    integral = balanceData.data.mUserBalance.integral,
                ), quota.data.balanceValue ?: 0
            )
        }
        p1.onResponse {
            data.postValue(it)
        }
    }

}
