package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultActivityReconciliationData
import com.torritia.tianding.net.RepositoryDsl

/**
 * @Description: 对账查询功能Dsl
 */
class ReconiliationForRepairListDsl(
    private val repository: RepositoryUserAbout,
    private val id: Int,
    private val page: Int,
    private val staTime: String,
    private val endTime: String,
    private val data: MutableLiveData<ResultActivityReconciliationData>
) : (RepositoryDsl<BaseResultBean<ResultActivityReconciliationData>>) -> Unit {
    /**
     * Being a function type, an instance can be passed directly as the request configuration
     * block.
     */
    override fun invoke(resultDsl: RepositoryDsl<BaseResultBean<ResultActivityReconciliationData>>) {
        resultDsl.onRequest {
            // 数据请求
            repository.mService.getReconciliationForRepairList(id, page, staTime, endTime)
        }
        resultDsl.onResponse {
            // 正常回调
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            } else {
                // LiveData.setValue must run on the main thread, so this callback has to be called
                // there.
                data.value = it.data
            }
        }
    }
}
