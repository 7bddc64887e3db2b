/*
 * Copies result.data into the DSL's LiveData when errorCode is 0; any other code throws
 * IllegalStateException carrying errorMsg.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

class GoTbRepairShopOrderResponse (private val dsl:
GoTbRepairShopOrderDsl)
	:((BaseResultBean<String>)->Unit){
	override fun invoke(result: BaseResultBean<String>) {
		if (result.errorCode == 0) {
			dsl.data.value = result.data
		} else {
			error(result.errorMsg)
		}
	}

}
