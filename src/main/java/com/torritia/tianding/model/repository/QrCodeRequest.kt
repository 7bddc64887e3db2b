package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

/**
 * Suspending request that forwards the four stored values to the service's getQRCode and returns
 * its string result bean unchanged.
 */
internal class QrCodeRequest(
    private val about: RepositoryTaskAbout,
    private val userId: Long,
    private val avatar: String?,
    private val orderNo: String,
    private val type: Int
) : suspend () -> BaseResultBean<String> {
    override suspend fun invoke(): BaseResultBean<String> {
        // The result is not inspected here. QrCodeResponse checks errorCode.
        return about.mService.getQRCode(userId, avatar, orderNo, type)
    }
}
