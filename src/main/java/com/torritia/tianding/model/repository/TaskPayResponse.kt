/*
 * Stores the payment data in the LiveData when errorCode is 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultAppPay

internal class TaskPayResponse(
    private val data: MutableLiveData<ResultAppPay?>
) : ((BaseResultBean<ResultAppPay>) -> Unit) {
    override fun invoke(p1: BaseResultBean<ResultAppPay>) {
        p1.let {
            // On failure it throws without touching data, so the previous value stays.
            if (it.errorCode != 0) error(it.errorMsg)
            data.value = it.data
        }
    }
}
