/*
 * Wires a password change into a RepositoryDsl: the request step sends the ResponseChangePassword
 * object through the user context's service, and ChangePassWordResponse reports the outcome
 * through data, which stays public so the response can reach it.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseChangePassword
import com.torritia.tianding.net.RepositoryDsl

class ChangePassWordBlock(
    private val about: RepositoryUserAbout,
    private val password: ResponseChangePassword,
    val data: MutableLiveData<String>
) : Function1<RepositoryDsl<BaseResultBean<String>>, Unit> {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest {
            about.mService.changePassWord(password)
        }
        dsl.onResponse(ChangePassWordResponse(this))
    }
}
