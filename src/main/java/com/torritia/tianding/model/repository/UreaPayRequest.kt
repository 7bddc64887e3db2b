package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultAppPay

internal class UreaPayRequest(
    private val about: RepositoryTaskAbout,
    private val price: String,
    private val equipmentNum: String
) : suspend () -> BaseResultBean<ResultAppPay> {
    /**
     * Price and equipment number pass through as strings; UreaPayResponseBlock checks the result.
     */
    override suspend fun invoke(): BaseResultBean<ResultAppPay> = about.mService.getUreaPayInfo(price, equipmentNum)
}
