/*
 * Starts a repair by sending param to the service and reports the outcome as a Boolean in the
 * shared LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

internal class StartRepairDsl(
    private val about: RepositoryTaskAbout,
    private val param: String,
    private val data: MutableLiveData<Any?>
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {

    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest { about.mService.startRepair(param) }
        dsl.onResponse {
            // Unlike the finish and sheet requests, failure first sets false so observers learn of
            // it. Only then does it throw with the server message.
            if (it.errorCode != 0) {
                data.value = false
                error(it.errorMsg.toString())
            } else
                data.value = true
        }
    }
}
