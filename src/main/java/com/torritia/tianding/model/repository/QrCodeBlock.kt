/*
 * Sets up the QR code call. A request is built from userId, avatar, orderNo and type, and the
 * string the response handler returns is published into data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

internal class QrCodeBlock(
    val about: RepositoryTaskAbout,
    val userId: Long,
    val avatar: String?,
    val orderNo: String,
    val type: Int,
    val data: MutableLiveData<String?>
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(requestDsl: RepositoryDsl<BaseResultBean<String>>) {
        // The arguments keep the order userId, avatar, orderNo, type to match the service method.
        requestDsl.onRequest(QrCodeRequest(about, userId, avatar, orderNo, type))
        requestDsl.onResponse(QrCodeResponse(this))
    }
}
