/*
 * Suspends while addInventory handles a BeanInventoryInfo and returns the service result
 * unchanged, so callers need a coroutine.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

class AddToInventoryRequest(
    private val about: RepositoryUserAbout,
    private val info: BeanInventoryInfo
) {
    suspend operator fun invoke() = about.mService.addInventory(info)
}
