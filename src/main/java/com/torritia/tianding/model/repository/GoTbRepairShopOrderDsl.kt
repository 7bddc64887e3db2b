/*
 * Configures a RepositoryDsl for the repair shop order call: GoTbRepairShopOrderRequest sends id,
 * and GoTbRepairShopOrderResponse puts the returned string into data when errorCode is 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

class GoTbRepairShopOrderDsl(val repository: RepositoryUserAbout, val id: Int, val data: MutableLiveData<String>) : ((RepositoryDsl<BaseResultBean<String>>) -> Unit) {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest { GoTbRepairShopOrderRequest(this@GoTbRepairShopOrderDsl).invoke() }
        dsl.onResponse(GoTbRepairShopOrderResponse(this@GoTbRepairShopOrderDsl))
    }
}
