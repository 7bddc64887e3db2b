/*
 * Returns an extension lambda on RepositoryDsl that forwards its five query arguments to
 * mService.getDriverConsumeInfos and writes the payload into mData only when errorCode is zero.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.DriverConsumeInfo

/**
 * 进销存界面的 基本信息请求
 * */
@Suppress("FunctionName")
internal fun RepositoryUserAbout.DriverConsumeInfoListBlock(
    jsId: Int?,
    page: Int?,
    limit: Int?,
    staTime: String?,
    endTime: String?,
    mData: MutableLiveData<DriverConsumeInfo>
) = fun RepositoryDsl<BaseResultBean<DriverConsumeInfo>>.() {
    onRequest {
        // Every argument is nullable and is passed on as is, so nulls reach the service call
        // unchanged.
        mService.getDriverConsumeInfos(jsId, page, limit, staTime, endTime)
    }

    onResponse {
        if (it.errorCode == 0) {
            mData.value = it.data
        } else {
            throw IllegalStateException(it.errorMsg.toString())
        }
    }
}
