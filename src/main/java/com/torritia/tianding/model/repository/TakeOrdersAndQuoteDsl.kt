/*
 * Wires the claim-then-repair-sheet flow into a RepositoryDsl: the request object makes both
 * service calls in order and the response object reports the outcome as a Boolean in data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseTakeOrdersAndQuote
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.net.RepositoryDsl

/**
 * 领取订单并提交维修单
 */
internal class TakeOrdersAndQuoteDsl(
    private val about: RepositoryTaskAbout,
    private val param: ResponseTakeOrdersAndQuote,
    private val data: MutableLiveData<Boolean>
) : ((RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) -> Unit) {
    override fun invoke(p1: RepositoryDsl<BaseResultBean<ResultClaimTaskData>>) {
        // Both service calls are made inside this one request object.
        p1.onRequest(TakeOrdersAndQuoteRequest(about, param))
        p1.onResponse(TakeOrdersAndQuoteResponse(data))
    }
}
