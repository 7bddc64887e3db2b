/*
 * Asks the service to withdraw the given amount and, on success, posts that amount to the
 * LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

internal class WithdrawDsl(private val about: RepositoryUserAbout, private val amount: Int, private val data: MutableLiveData<Int>) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest { about.mService.withdraw(amount) }
        dsl.onResponse {
            if (it.errorCode != 0)
                error(it.errorMsg)
            // Posts the requested amount, not the response data, so observers receive the value
            // they asked to withdraw.
            data.value = amount
        }
    }
}
