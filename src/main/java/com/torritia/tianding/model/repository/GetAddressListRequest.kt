/*
 * A suspending wrapper that returns the service's address-list result directly, without LiveData.
 */
package com.torritia.tianding.model.repository

class GetAddressListRequest(
    private val about: RepositoryUserAbout,
) {
    suspend operator fun invoke() =
        about
            .mService
            .getAddressList()
}
