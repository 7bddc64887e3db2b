/*
 * Registers an add-credit call with a RepositoryDsl: the request block sends param through
 * AddCreditRequest, and the response block passes the raw BaseResultBean to AddCreditResponse,
 * which checks errorCode and sets data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseAddCredit
import com.torritia.tianding.net.RepositoryDsl

class AddCredit(
    private val repository: RepositoryUserAbout,
    private val param: ResponseAddCredit,
    private val data: MutableLiveData<String>
) {
    operator fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest {
            AddCreditRequest(repository, param).invoke()
        }
        dsl.onResponse {
            AddCreditResponse(data).invoke(it)
        }
    }
}
