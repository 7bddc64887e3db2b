/*
 * Fetches repair info for one user and pushes it into a LiveData. As a function of RepositoryDsl,
 * invoke registers a request lambda that calls the service with userId, then a response handler
 * that checks the result's errorCode before publishing.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultRepairInfo
import com.torritia.tianding.net.RepositoryDsl

/**
 * @Description: 获取维修信息Dsl
 */
class RepairInfoDsl(
    private val repository: RepositoryUserAbout,
    private val userId: String,
    private val data: MutableLiveData<ResultRepairInfo>
) : (RepositoryDsl<BaseResultBean<ResultRepairInfo>>) -> Unit {
    override fun invoke(resultDsl: RepositoryDsl<BaseResultBean<ResultRepairInfo>>) {
        resultDsl.onRequest {
            // 数据请求
            repository.mService.getRepairInfo(userId)
        }
        resultDsl.onResponse {
            // 正常回调
            if (it.errorCode != 0) {
                // A non-zero errorCode means failure, so the LiveData keeps its old value and the
                // exception carries errorMsg.
                throw IllegalStateException(it.errorMsg.toString())
            } else {
                data.value = it.data
            }
        }
    }
}
