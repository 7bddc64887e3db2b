/*
 * Wires password login into a RepositoryDsl: the request block runs AccountLoginRequest with
 * repository and param, and the response block passes the BeanUserAbout to AccountLoginResponse,
 * which sets it on data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.model.bean.response.ResponseAccountLogin
import com.torritia.tianding.net.RepositoryDsl

class AccountLogin(
    private val repository: RepositoryUserAbout,
    private val param: ResponseAccountLogin,
    private val data: MutableLiveData<BeanUserAbout>
) {
    operator fun invoke(dsl: RepositoryDsl<BeanUserAbout>) {
        dsl.onRequest {
            AccountLoginRequest(repository, param).invoke()
        }
        dsl.onResponse {
            AccountLoginResponse(data).invoke(it)
        }
    }
}
