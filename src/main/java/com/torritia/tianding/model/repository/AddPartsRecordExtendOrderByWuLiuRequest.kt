/*
 * Sends one BeanInventoryInfo to addPartsRecordExtendOrderByWuLiu and returns the service's reply
 * unchanged.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

class AddPartsRecordExtendOrderByWuLiuRequest(
    private val about: RepositoryUserAbout,
    private val info: BeanInventoryInfo,
) {
    /**
     * This is a suspend call, so it must run inside a coroutine.
     */
    suspend operator fun invoke() = about.mService.addPartsRecordExtendOrderByWuLiu(info)
}
