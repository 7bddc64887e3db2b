package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

/**
 * Publishes the QR code string when errorCode is zero. Any other code throws an error carrying
 * errorMsg.
 */
internal class QrCodeResponse(private val block: QrCodeBlock) :
    (BaseResultBean<String>) -> Unit {
    override fun invoke(it: BaseResultBean<String>) {
        if (it.errorCode == 0) {
            // setValue, so this must be called on the main thread.
            block.data.value = it.data
        } else {
            error(it.errorMsg.toString())
        }
    }
}
