/*
 * Fetches one page of withdrawal history and posts the result's data to the LiveData once
 * errorCode is 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultWithdrawLogData
import com.torritia.tianding.net.RepositoryDsl

internal class WithdrawLogDsl(private val about: RepositoryUserAbout, private val page: Int, private val data: MutableLiveData<ResultWithdrawLogData>) : (RepositoryDsl<BaseResultBean<ResultWithdrawLogData>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultWithdrawLogData>>) {
        // The page size is fixed at 20, so only the page index changes from call to call.
        dsl.onRequest { about.mService.withdrawLog(page, 20) }
        dsl.onResponse {
            if (it.errorCode != 0)
                error(it.errorMsg)
            data.value = it.data
        }
    }
}
