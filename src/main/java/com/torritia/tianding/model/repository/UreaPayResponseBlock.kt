/*
 * Handles the urea payment reply: on errorCode 0 the payload is posted to the owning block's data;
 * otherwise an exception is thrown with errorMsg.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultAppPay

/**
 * 尿素支付响应块
 */
internal class UreaPayResponseBlock(
    private val block: UreaPayBlock
) : (BaseResultBean<ResultAppPay>) -> Unit {
    override fun invoke(it: BaseResultBean<ResultAppPay>) {
        if (it.errorCode == 0) {
            // LiveData.setValue must run on the main thread.
            block.data.value = it.data
        } else {
            error(it.errorMsg)
        }
    }
}
