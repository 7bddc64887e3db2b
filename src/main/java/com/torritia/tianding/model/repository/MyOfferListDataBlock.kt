/*
 * Registers with a RepositoryDsl a request lambda that calls getMyOfferListData with the possibly
 * null userId, and a response handler that checks errorCode before publishing data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.lottery.bean.ResultBeanOffer

class MyOfferListDataBlock(
    private val about: RepositoryUserAbout,
    private val userId: Long?,
    private val liveData: MutableLiveData<ResultBeanOffer>
) : (RepositoryDsl<BaseResultBean<ResultBeanOffer>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultBeanOffer>>) {
        dsl.onRequest { about.mService.getMyOfferListData(userId) }
        dsl.onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            } else {
                // Assigning value instead of posting it means the response handler must run on the
                // main thread.
                liveData.value = it.data
            }
        }
    }
}
