/*
 * Registers on a RepositoryDsl a request for one page of parts records, filtered by type, record
 * state, arrears state and a time range. It also registers a response handler that publishes the
 * payload to mData. Here, unlike the other record queries in this package, the start and end
 * strings are non-null. invoke itself sends nothing; it only hands the two blocks to the dsl.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory

class FindPartsRecordExtendOrderByParamentAllPageDsl(
    private val about: RepositoryUserAbout,
    // ------------------------- 参数
    private val userId: Long,
    private val page: Int,
    private val type: Int,// 类型
    private val tbPartsRecordState: Int,
    private val partsArrearsState: Int?,
    private val startTimeString: String,
    private val endTimeString: String,
    // ------------------------- LiveData
    private val mData: MutableLiveData<ResultBeanInventory>,
) : Function1<RepositoryDsl<BaseResultBean<ResultBeanInventory>>, Unit> {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultBeanInventory>>) {
        dsl.onRequest {
            about
                .mService
                .findPartsRecordExtendOrderByParamentAllPage(
                    userId,
                    userId,
                    page,
                    type,
                    tbPartsRecordState,
                    partsArrearsState,
                    startTimeString,
                    endTimeString
                )
        }
        dsl.onResponse {
            // Any nonzero errorCode makes error() raise IllegalStateException with errorMsg, so
            // the assignment below is skipped.
            if (it.errorCode != 0) {
                throw error(it.errorMsg)
            }
            mData.value = it.data
        }
    }
}
