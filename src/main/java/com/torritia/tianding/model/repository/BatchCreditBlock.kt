/*
 * Wires a batchCredit call into a RepositoryDsl: the request step sends the BatchCredit payload
 * through the user context's service, and BatchCreditResponse copies the returned string into data
 * on success.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BatchCredit
import com.torritia.tianding.net.RepositoryDsl

class BatchCreditBlock(
    private val about: RepositoryUserAbout,
    private val credit: BatchCredit,
    val data:MutableLiveData<String>
    )
    : Function1<RepositoryDsl<BaseResultBean<String>>, Unit> {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest{
           about.mService.batchCredit(credit)
        }
        dsl.onResponse(BatchCreditResponse(this))
    }
}
