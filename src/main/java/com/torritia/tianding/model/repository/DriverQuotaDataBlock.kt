/*
 * Returns an extension lambda on RepositoryDsl that asks mService.getDriverQuotaData for the
 * record of toNikeId and assigns the payload to data when errorCode is zero.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultBalanceData
import com.torritia.tianding.net.RepositoryDsl

/**
 * 获取某个人的上下线额度信息
 * */
@Suppress("FunctionName")
internal fun RepositoryUserAbout.DriverQuotaDataBlock(
    toNikeId: Long,
    data: MutableLiveData<ResultBalanceData>
) = fun RepositoryDsl<BaseResultBean<ResultBalanceData>>.() {
    onRequest {
        mService.getDriverQuotaData(toNikeId)
    }

    onResponse {
        if (it.errorCode == 0) {
            data.value = it.data
        } else {
            // On failure, data is left untouched and errorMsg becomes the exception message.
            throw IllegalStateException(it.errorMsg.toString())
        }
    }
}
