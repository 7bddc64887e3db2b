/*
 * Fetches the supplier list for a user into a LiveData. invoke hands RepositoryDsl a request
 * lambda that calls getSupplierList with userId, and a response handler that rejects any non-zero
 * errorCode and publishes the data otherwise.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.ResultSupplierList

/**
 * @Description: 获取供应商列表Dsl
 */
class SupplierListDsl(
    private val repository: RepositoryUserAbout,
    private val userId: Long,
    private val data: MutableLiveData<ResultSupplierList>
) : (RepositoryDsl<BaseResultBean<ResultSupplierList>>) -> Unit {
    override fun invoke(resultDsl: RepositoryDsl<BaseResultBean<ResultSupplierList>>) {
        resultDsl.onRequest {
            // 数据请求
            repository.mService.getSupplierList(userId)
        }
        resultDsl.onResponse {
            // 正常回调
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            } else {
                // This is reached only when errorCode is 0, and setting the value notifies the
                // LiveData's active observers.
                data.value = it.data
            }
        }
    }
}
