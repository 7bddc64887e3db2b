/*
 * Wires the payment-info lookup for one task id into a RepositoryDsl: TaskPayRequest asks the
 * service for pay data and TaskPayResponse stores it in the nullable LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.net.RepositoryDsl

/**
 * 获取付款信息
 */
internal class TaskPayDsl(
    private val about: RepositoryTaskAbout,
    private val id: String,
    private val data: MutableLiveData<ResultAppPay?>
) : ((RepositoryDsl<BaseResultBean<ResultAppPay>>) -> Unit) {
    override fun invoke(p1: RepositoryDsl<BaseResultBean<ResultAppPay>>) {
        p1.onRequest(TaskPayRequest(about, id))
        p1.onResponse(TaskPayResponse(data))
    }
}
