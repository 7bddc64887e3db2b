/*
 * Forwards the DSL's param map to sendSms and returns the result unchecked.
 */
package com.torritia.tianding.model.repository

class SendSmsRequest(private val dsl: SendSmsDsl) {
	suspend operator fun invoke() = dsl.repository.mService.sendSms(dsl.param)
}
