/*
 * Builds the request and response blocks for a paged parts-record query filtered by supplier,
 * arrears state, record state and a time range. invoke registers the service call in onRequest and
 * a result handler in onResponse on the given RepositoryDsl. The handler either fails on a nonzero
 * errorCode or writes the payload to mData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory

/**
 * 库存管理之进入库
 */
class FindPartsRecordExtendOrderByJinParamentPageDsl(
    private val about: RepositoryUserAbout,
    // ------------------------- 参数
    private val userId: Long,
    private val partsGoodsSupplier: Int,
    private val partsArrearsState: Int?,
    private val tbPartsRecordState: Int?,
    private val page: Int,
    private val startTimeString: String?,
    private val endTimeString: String?,
    // ------------------------- LiveData
    private val mData: MutableLiveData<ResultBeanInventory>,
) : Function1<RepositoryDsl<BaseResultBean<ResultBeanInventory>>, Unit> {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultBeanInventory>>) {
        dsl.onRequest {
            about
                .mService
                .findPartsRecordExtendOrderByJinParamentPage(
                    userId,
                    partsGoodsSupplier,
                    partsArrearsState,
                    tbPartsRecordState,
                    page,
                    startTimeString,
                    endTimeString
                )
        }
        dsl.onResponse {
            if (it.errorCode != 0) {
                throw error(it.errorMsg)
            }
            // MutableLiveData.value may only be set on the main thread, so this block has to run
            // there.
            mData.value = it.data
        }
    }
}
