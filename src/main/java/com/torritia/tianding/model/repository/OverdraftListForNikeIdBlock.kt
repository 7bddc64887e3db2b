/*
 * Sets up the repository call for the overdraft list by user id. It gives a RepositoryDsl a
 * request built from about and userId, and a response handler that writes the result into data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultOverdraftList
import com.torritia.tianding.net.RepositoryDsl

internal class OverdraftListForNikeIdBlock(
    val about: RepositoryTaskAbout,
    val userId: Long,
    val data: MutableLiveData<ResultOverdraftList?>
) : (RepositoryDsl<BaseResultBean<ResultOverdraftList>>) -> Unit {
    override fun invoke(requestDsl: RepositoryDsl<BaseResultBean<ResultOverdraftList>>) {
        requestDsl.onRequest(OverdraftListForNikeIdRequest(about,userId))
        // The handler is given this block so that it can reach data when the reply arrives.
        requestDsl.onResponse(OverdraftListForNikeIdResponse(this))
    }
}
