/*
 * Reports a maintenance-record upload; a nonzero errorCode throws with errorMsg.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean

internal class UploadMaintenanceRecordResponse(
    private val data: MutableLiveData<String?>
) : ((BaseResultBean<String>) -> Unit) {
    override fun invoke(p1: BaseResultBean<String>) {
        p1.let {
            if (it.errorCode != 0) error(it.errorMsg)
            // On success, observers receive the message field, not data.
            data.value = it.errorMsg
        }
    }
}
