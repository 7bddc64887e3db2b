/*
 * Configures a repository DSL for checkout: the request step sends the parameter map to checkOut,
 * and the response step publishes the result to the supplied LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultCheckOutData
import com.torritia.tianding.net.RepositoryDsl

internal class CheckOutBlock(
    private val about: RepositoryMallAbout,
    private val param: Map<String, *>,
    private val data: MutableLiveData<ResultCheckOutData>
) :
    (RepositoryDsl<BaseResultBean<ResultCheckOutData>>) -> Unit {
    override fun invoke(repositoryDsl: RepositoryDsl<BaseResultBean<ResultCheckOutData>>) {
        repositoryDsl.onRequest {
            about.mService.checkOut(param)
        }
        repositoryDsl.onResponse {
            // A nonzero errorCode throws with the server message and leaves data unchanged, so
            // only zero counts as success.
            if(it.errorCode != 0){
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }

}
