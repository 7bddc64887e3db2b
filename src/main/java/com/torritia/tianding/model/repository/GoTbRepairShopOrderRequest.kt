/*
 * Calls goTbRepairShopOrderByIsXiuLiEnd with the DSL's id and returns the result unchecked.
 */
package com.torritia.tianding.model.repository

class GoTbRepairShopOrderRequest(private val dsl: GoTbRepairShopOrderDsl) {
	suspend operator fun invoke() = dsl.repository.mService.goTbRepairShopOrderByIsXiuLiEnd(dsl.id)
}
