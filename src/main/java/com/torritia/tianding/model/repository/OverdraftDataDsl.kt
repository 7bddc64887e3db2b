/*
 * Builds a repository call that fetches overdraft info for a Long id. It hands the reply to
 * OverdraftDataResponse, which stores it in data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.net.RepositoryDsl

internal class OverdraftDataDsl(private val about: RepositoryTaskAbout, private val id: Long, val data: MutableLiveData<ResponseCreateOverdraft?>) : Function1<RepositoryDsl<BaseResultBean<ResponseCreateOverdraft>>, Unit> {
    override fun invoke(receiver: RepositoryDsl<BaseResultBean<ResponseCreateOverdraft>>) {
        // Unlike the task list calls, the id here is a Long rather than a String.
        receiver.onRequest { about.mService.overdraftInfo(id) }
        receiver.onResponse(OverdraftDataResponse(this))
    }
}
