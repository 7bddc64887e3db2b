/*
 * Sets the DSL's LiveData to true on errorCode 0 and ignores result.data; other codes throw with
 * errorMsg.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

class SaveAddressResponse (private val dsl:
SaveAddressDsl)
	:((BaseResultBean<String>)->Unit){
	override fun invoke(result: BaseResultBean<String>) {
		if(result.errorCode==0){
			dsl.data.value = true

		}else{
			error(result.errorMsg)
		}
	}

}
