/*
 * Publishes the request's BeanUserAbout into the DSL's LiveData without checking any error code.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.model.bean.BeanUserAbout

class GetUserInfoResponse (private val dsl:
GetUserInfoDsl) 
	:((BeanUserAbout)->Unit){
	override fun invoke(result: BeanUserAbout) {
		dsl.data.value = result
	}

}
