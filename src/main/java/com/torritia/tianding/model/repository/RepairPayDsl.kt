/*
 * Requests payment info for a repair order from the service, using the user id, order id and
 * deduct flag, and publishes the returned payload into the shared LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.net.RepositoryDsl

internal class RepairPayDsl(
    private val about: RepositoryTaskAbout,
    private val userId: String,
    private val id: Int,
    private val deduct: Int,
    private val data: MutableLiveData<Any?>
) : (RepositoryDsl<BaseResultBean<ResultAppPay>>) -> Unit {

    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultAppPay>>) {
        dsl.onRequest { about.mService.getRepairOrderPayInfo(userId, id, deduct) }
        dsl.onResponse {
            // On errorCode 0 the response's data object itself is published, so observers of this
            // Any? LiveData must cast it. Any other code throws with errorMsg and publishes
            // nothing.
            if (it.errorCode == 0) {
                data.value = it.data
            } else
                error(it.errorMsg.toString())
        }
    }
}
