/*
 * Sends the maintenance record to the service in a single call and returns its result; any
 * errorCode check happens in UploadMaintenanceRecordResponse.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.view.activity.maintenanceRecord.BeanMaintenanceRecord

internal class UploadMaintenanceRecordRequest(
    private val about: RepositoryTaskAbout,
    private val param: BeanMaintenanceRecord
) : suspend () -> BaseResultBean<String> {
    override suspend fun invoke(): BaseResultBean<String> = about.mService.uploadMaintenanceRecord(param)
}
