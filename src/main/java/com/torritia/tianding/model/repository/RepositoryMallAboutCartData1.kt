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
            // Always asks for the cart with the fixed arguments 1 and 100.
            about.mService.cartData(1,100)
        }
        repositoryDsl.onResponse {
            // A nonzero errorCode aborts here, so data keeps its previous value.
            if(it.errorCode != 0){
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }

}
