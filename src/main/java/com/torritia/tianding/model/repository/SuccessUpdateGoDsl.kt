/*
 * Calls successUpdateGo with an arrears id and publishes the server's String data into the shared
 * LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

internal class SuccessUpdateGoDsl(
    private val about: RepositoryTaskAbout,
    private val arrearsId: String,
    private val data: MutableLiveData<Any?>
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {

    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest { about.mService.successUpdateGo(arrearsId) }
        dsl.onResponse {
            // A nonzero errorCode throws with errorMsg before anything is set. Only errorCode 0
            // publishes it.data.
            if (it.errorCode != 0) error(it.errorMsg.toString())
            else data.value = it.data
        }
    }
}
