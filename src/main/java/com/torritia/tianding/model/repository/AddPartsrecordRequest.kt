/*
 * Suspends while addPartsrecord handles the BeanInventoryData, and returns its reply as is.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.model.bean.BeanInventoryData

class AddPartsrecordRequest(
    private val about: RepositoryUserAbout,
    private val data: BeanInventoryData,
) {
    suspend operator fun invoke() = about.mService.addPartsrecord(data)
}
