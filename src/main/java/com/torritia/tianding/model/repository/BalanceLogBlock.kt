/*
 * Loads wallet records into a shared LiveData. isPay chooses between outgoing payments and income,
 * and param is passed unchanged to whichever call is chosen. The response handler keeps the data
 * only when errorCode is 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultBalanceLog
import com.torritia.tianding.net.RepositoryDsl

/**
 * 用户账单情况
 */
@Suppress("UNCHECKED_CAST")
internal class BalanceLogBlock(
    private val about: RepositoryUserAbout,
    private val isPay: Boolean,
    private val param: Map<String, String>,
    private val data: MutableLiveData<Any?>
) :
    Function1<RepositoryDsl<BaseResultBean<ResultBalanceLog>>, Unit> {

    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultBalanceLog>>) {

        dsl.onRequest {
            // For example, isPay true calls walletPay(param) and false calls walletIncome(param).
            // Both return the same ResultBalanceLog type, so one handler serves both.
            if (isPay) about.mService.walletPay(param) else about.mService.walletIncome(param)
        }

        dsl.onResponse {
            when (it.errorCode) {
                0 -> {
                    data.value = (it.data)
                }
                else -> {
                    error(it.errorMsg)
                }
            }
        }
    }
}
