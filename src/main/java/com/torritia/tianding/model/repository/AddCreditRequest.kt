/*
 * Sends param to the service's addCredit call and returns the wrapped result unchecked; errorCode
 * is examined by AddCreditResponse instead.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseAddCredit

class AddCreditRequest(
    private val repository: RepositoryUserAbout,
    val param: ResponseAddCredit
) {
    suspend operator fun invoke(): BaseResultBean<String> {
        return repository.mService.addCredit(param)
    }
}
