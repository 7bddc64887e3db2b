/*
 * Configures a repository DSL that fetches the cart details without parameters and publishes the
 * ResultCartData to the supplied LiveData, or throws on a server error.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultCartData
import com.torritia.tianding.net.RepositoryDsl

internal class RepositoryMallAboutCartData1(
    private val about: RepositoryMallAbout,
    private val data: MutableLiveData<ResultCartData>
) :
    (RepositoryDsl<BaseResultBean<ResultCartData>>) -> Unit {
    override fun invoke(repositoryDsl: RepositoryDsl<BaseResultBean<ResultCartData>>) {
        repositoryDsl.onRequest {
            about.mService.cartDetail()
        }
        repositoryDsl.onResponse {
            // Any nonzero errorCode counts as a failure, so the LiveData keeps its previous cart
            // value.
            if(it.errorCode != 0){
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }

}
