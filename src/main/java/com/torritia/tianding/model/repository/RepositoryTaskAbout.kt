package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.response.ResponseFinishRepair
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.model.bean.result.ResultRepairDetail
import com.torritia.tianding.model.bean.result.ResultRepairList
import com.torritia.tianding.model.bean.result.ResultTasksListData

class RepositoryTaskAbout : BaseRepository() {
    /**
     * 待接任务列表
     */
    fun getWaitTaskData(id: String, page: Int, data: MutableLiveData<ResultTasksListData<BeanTaskAbout>>) = request<BaseResultBean<ResultTasksListData<BeanTaskAbout>>> {
        onRequest {
            mService.waitTasksList(id, page, 20)
        }

        onResponse {
            // Unlike the other calls, a non-zero errorCode does not throw here: it posts null, so
            // observers must treat null as a failed load.
            if (it.errorCode == 0) {
                data.value = it.data
            } else {
                data.value = null
            }
        }
    }

    /**
     * 超限支付
     */
    fun overdraftPay(arrearsId: String, toNikeId: Long, data: MutableLiveData<String>) = request<BaseResultBean<String>> {
        onRequest {
            mService.overdraftPay(arrearsId, toNikeId)
        }

        onResponse {
            // A non-zero errorCode throws IllegalStateException carrying errorMsg, so data keeps
            // its previous value on failure.
            check(it.errorCode == 0) { it.errorMsg }
            data.value = it.data
        }
    }

    /**
     * 维修详情
     */
    fun getRepairData(orderId: String, data: MutableLiveData<ResultRepairDetail>) = request<BaseResultBean<ResultRepairDetail>> {
        onRequest {
            mService.repairDetail(orderId)
        }

        onResponse {
            check(it.errorCode == 0) { it.errorMsg }
            data.value = it.data
        }
    }

    /**
     * 已发布维修列表
     */
    fun getRepairList(userId: Long, companyId: String? = null, driverId: String? = null, startTime: String? = null, endTime: String, page: Int, data: MutableLiveData<ResultRepairList>) = request<BaseResultBean<ResultRepairList>> {
        onRequest {
            // Fixed page size of 20; null filters are passed through unchanged.
            mService.repairList(userId, companyId, driverId, startTime, endTime, page, 20)
        }

        onResponse {
            check(it.errorCode == 0) { it.errorMsg }
            data.value = it.data
        }
    }

    /**
     * 完修任务
     */
    fun repairFinishTask(param: ResponseFinishRepair, data: MutableLiveData<Boolean>) = request<BaseResultBean<ResultClaimTaskData>> {
        onRequest {
            mService.repairFinishTask(param)
        }

        onResponse {
            check(it.errorCode == 0) { it.errorMsg }
            // The returned ResultClaimTaskData is never read; observers only ever receive true,
            // and only on success.
            data.value = true
        }
    }
}
