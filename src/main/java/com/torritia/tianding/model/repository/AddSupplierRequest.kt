/*
 * Suspends on addSupplier with the given clientele and returns the raw service reply.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele

class AddSupplierRequest(
    private val about: RepositoryUserAbout,
    private val clientele: BeanSupplierClientele,
) {
    suspend operator fun invoke() = about.mService.addSupplier(clientele)
}
