package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultBalanceData

/**
 * On a zero errorCode this handler takes balanceValue out of the payload and publishes it. Other
 * codes throw with errorMsg.
 */
internal class QuotaDataResponse(private val block: QuotaDataBlock) :
    (BaseResultBean<ResultBalanceData>) -> Unit {
    override fun invoke(it: BaseResultBean<ResultBalanceData>) {
        if (it.errorCode == 0) {
            // Only the balance field reaches observers. The rest of ResultBalanceData is dropped.
            block.data.value = it.data.balanceValue
        } else {
            error(it.errorMsg.toString())
        }
    }
}
