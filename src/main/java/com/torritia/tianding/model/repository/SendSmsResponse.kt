/*
 * On errorCode 0, publishes result.errorMsg rather than result.data to the DSL's LiveData; other
 * codes throw with that same message.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean

class SendSmsResponse (private val dsl:
SendSmsDsl)
	:((BaseResultBean<String>)->Unit){
	override fun invoke(result: BaseResultBean<String>) {
		if(result.errorCode==0){
			dsl.data.value = result.errorMsg
		}else{
			error(result.errorMsg)
		}
	}

}
