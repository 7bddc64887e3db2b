/*
 * Fetches quota info for one id through a RepositoryDsl: the request lambda calls
 * getQuotaInfoById, and the response handler pushes data into a String LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

class QuotaInfoBlock(
    private val about: RepositoryUserAbout,
    private val id:Long,
    private val liveData: MutableLiveData<String>
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest { about.mService.getQuotaInfoById(id) }
        dsl.onResponse {
            // Failure is signalled by throwing, which leaves liveData untouched.
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            } else {
                liveData.value = it.data
            }
        }
    }
}
