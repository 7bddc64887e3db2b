/*
 * Wires the upload of one maintenance record into a RepositoryDsl: UploadMaintenanceRecordRequest
 * sends the record and UploadMaintenanceRecordResponse writes the returned message into the
 * nullable String LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.maintenanceRecord.BeanMaintenanceRecord

internal class UploadMaintenanceRecordDsl(
    private val about: RepositoryTaskAbout,
    private val param: BeanMaintenanceRecord,
    private val data: MutableLiveData<String?>
) : ((RepositoryDsl<BaseResultBean<String>>) -> Unit) {
    override fun invoke(p1: RepositoryDsl<BaseResultBean<String>>) {
        p1.onRequest(UploadMaintenanceRecordRequest(about, param))
        p1.onResponse(UploadMaintenanceRecordResponse(data))
    }
}
