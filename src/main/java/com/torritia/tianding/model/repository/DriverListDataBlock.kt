/*
 * Returns an extension lambda on RepositoryDsl that fetches a list for userID through
 * mService.getQuotaListData and assigns it to data only when errorCode is zero.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultStreamCompanyList
import com.torritia.tianding.net.RepositoryDsl

/**
 * 获取发牌人列表
 * */
@Suppress("FunctionName")
internal fun RepositoryUserAbout.DriverListDataBlock(
    userID: Long,
    data: MutableLiveData<ResultStreamCompanyList>
) = fun RepositoryDsl<BaseResultBean<ResultStreamCompanyList>>.() {
    onRequest {
        mService.getQuotaListData(userID)
    }

    onResponse {
        if (it.errorCode == 0) {
            data.value = it.data
        } else {
            // Any non-zero code throws before data is touched, so observers keep the previous
            // value.
            throw IllegalStateException(it.errorMsg.toString())
        }
    }
}
