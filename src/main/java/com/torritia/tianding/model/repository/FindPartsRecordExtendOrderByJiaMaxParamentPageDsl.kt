/*
 * Configures a RepositoryDsl for one paged query of parts records. The onRequest block calls the
 * service with the constructor's filters, and the onResponse block checks the result's errorCode
 * and publishes its data to mData. The class implements the one-argument function type, so an
 * instance can stand wherever a RepositoryDsl configuration block is taken. invoke makes no
 * network call itself; it only registers the two blocks.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory

class FindPartsRecordExtendOrderByJiaMaxParamentPageDsl(
    private val about: RepositoryUserAbout,
    // ------------------------- 参数
    private val userId: Long,
    private val nikeId: Long,
    private val page: Int,
    private val unitId: Int?,
    private val jiashiyuanId: Int,
    private val tbPartsRecordState: Int,
    private val type: Int,
    private val startTimeString: String?,
    private val endTimeString: String?,
    // ------------------------- LiveData
    private val mData: MutableLiveData<ResultBeanInventory>,
) : Function1<RepositoryDsl<BaseResultBean<ResultBeanInventory>>, Unit> {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultBeanInventory>>) {
        dsl.onRequest {
            about
                .mService
                .findPartsRecordExtendOrderByJiaMaxParamentPage(
                    userId,
                    nikeId,
                    page,
                    unitId,
                    jiashiyuanId,
                    tbPartsRecordState,
                    type,
                    startTimeString,
                    endTimeString
                )
        }
        dsl.onResponse {
            // A nonzero errorCode counts as failure: error() raises IllegalStateException carrying
            // errorMsg, so mData keeps its previous value.
            if (it.errorCode != 0) {
                throw error(it.errorMsg)
            }
            mData.value = it.data
        }
    }
}
