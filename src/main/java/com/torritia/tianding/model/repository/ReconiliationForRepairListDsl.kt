package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultActivityReconciliationData
import com.torritia.tianding.net.RepositoryDsl

/**
 * @Description: 对账查询功能Dsl
 */
class ReconiliationForRepairListDsl(
    val about: RepositoryUserAbout,
    val id: Int,
    val page: Int,
    val staTime: String?,
    val endTime: String?,
    val liveData: MutableLiveData<ResultActivityReconciliationData>
) : (RepositoryDsl<BaseResultBean<ResultActivityReconciliationData>>) -> Unit {
    /**
     * Being a function type, an instance can be passed directly as the request configuration
     * block.
     */
    override fun invoke(resultDsl: RepositoryDsl<BaseResultBean<ResultActivityReconciliationData>>) {
        // 数据请求
        resultDsl.onRequest(ReconiliationForRepairListRequest(this))
        // 正常回调; LiveData.setValue must run on the main thread, so this callback has to be
        // called there.
        resultDsl.onResponse(ReconiliationForRepairListResponse(this))
    }
}
