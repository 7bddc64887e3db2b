/*
 * Hooks one call into a RepositoryDsl: invoke registers a request lambda for
 * getMyOfferHistory(userId) and a response handler that feeds data into the given LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.lottery.bean.ResultBeanOffer

class MyOfferHistoryBlock(
    private val about: RepositoryUserAbout,
    private val userId: Long?,
    private val liveData: MutableLiveData<ResultBeanOffer>
) : (RepositoryDsl<BaseResultBean<ResultBeanOffer>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultBeanOffer>>) {
        dsl.onRequest { about.mService.getMyOfferHistory(userId) }
        dsl.onResponse {
            // Any nonzero errorCode throws with errorMsg, so the LiveData keeps its previous
            // value.
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            } else {
                liveData.value = it.data
            }
        }
    }
}
