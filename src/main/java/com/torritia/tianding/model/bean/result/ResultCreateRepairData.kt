/*
 * Holds a single Int orderId property, with no annotation naming its JSON key.
 */
package com.torritia.tianding.model.bean.result

data class ResultCreateRepairData(
	var orderId: Int
)
