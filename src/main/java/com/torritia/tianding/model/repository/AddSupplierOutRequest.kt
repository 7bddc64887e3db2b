/*
 * Suspends while addSupplierOut receives the clientele, and returns the service reply without
 * checking it.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele

class AddSupplierOutRequest(
    private val about: RepositoryUserAbout,
    private val clientele: BeanSupplierClientele,
) {
    suspend operator fun invoke() = about.mService.addSupplierOut(clientele)
}
