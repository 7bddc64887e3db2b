/*
 * Configures a RepositoryDsl for sending an SMS: SendSmsRequest passes the param map to sendSms,
 * and SendSmsResponse publishes a message string into data on success.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

class SendSmsDsl(val repository: RepositoryUserAbout, val param: Map<String, String>, val data: MutableLiveData<String>) : ((RepositoryDsl<BaseResultBean<String>>) -> Unit) {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest { SendSmsRequest(this@SendSmsDsl).invoke() }
        dsl.onResponse(SendSmsResponse(this@SendSmsDsl))
    }
}
