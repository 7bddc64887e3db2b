/*
 * Uses the same request-then-response wiring as SupplierListDsl, but the request calls
 * getSupplierOutList. The result type is still ResultSupplierList, so both loaders can fill the
 * same kind of LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.ResultSupplierList

/**
 * @Description: getSupplierOutList 供应商列表Dsl
 */
class SupplierOutListDsl(
    private val repository: RepositoryUserAbout,
    private val userId: Long,
    private val data: MutableLiveData<ResultSupplierList>
) : (RepositoryDsl<BaseResultBean<ResultSupplierList>>) -> Unit {
    override fun invoke(resultDsl: RepositoryDsl<BaseResultBean<ResultSupplierList>>) {
        resultDsl.onRequest {
            // 数据请求
            repository.mService.getSupplierOutList(userId)
        }
        resultDsl.onResponse {
            // 正常回调
            if (it.errorCode != 0) {
                // Throwing here skips the assignment below, so a failed call never overwrites the
                // LiveData's current value.
                throw IllegalStateException(it.errorMsg.toString())
            } else {
                data.value = it.data
            }
        }
    }
}
