/*
 * Wraps mService.getDriverQuotaListData in a suspend lambda, so the call runs only when the caller
 * invokes it.
 */
package com.torritia.tianding.model.repository

/**
 * 获取发牌人上线下线额度信息
 * */
@Suppress("FunctionName")
internal fun RepositoryUserAbout.DriverQuotaListDataRequest(
    nikeId: Long,
    toNikeId: Long
) = suspend {
    mService.getDriverQuotaListData(nikeId, toNikeId)
}
