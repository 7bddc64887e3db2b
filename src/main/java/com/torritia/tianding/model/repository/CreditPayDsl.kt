/*
 * Registers a credit payment on a RepositoryDsl and posts its outcome to the LiveData as true or
 * false.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanCreditOrderInfo
import com.torritia.tianding.net.RepositoryDsl

class CreditPayDsl(
    private val about: RepositoryTaskAbout,
    private val userId: Long,
    private val param: BeanCreditOrderInfo,
    private val data: MutableLiveData<Boolean>
):((RepositoryDsl<BaseResultBean<String>>) -> Unit){
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest {
            // A price of 19.99 times 100 is 1998.9999999999998 as a double, so Math.round gives
            // 1999 where truncation would give 1998. Type 0 pays by taskId, other types by
            // orderId; a null payee or chosen id throws at !!.
            about.mService.creditPay(
                userId,
                // price is sent in cents
                Math.round(param.orderPrice.toDouble()*100).toInt(),
                param.payee!!.toLong(),
                if (param.type == 0) param.taskId!! else param.orderId!!,
                param.type
            )
        }
        dsl.onResponse {
            if (it.errorCode == 0){
                data.value = true
            }else{
                // False is posted before the throw so observers also see the failure.
                data.value = false
                error(it.errorMsg.toString())
            }
        }
    }
}
