/*
 * Sends the DSL's BeanAddress to saveAddress and returns the result unchecked.
 */
package com.torritia.tianding.model.repository

class SaveAddressRequest(private val dsl: SaveAddressDsl) {
	suspend operator fun invoke()=dsl.repository.mService.saveAddress(dsl.param)
}
