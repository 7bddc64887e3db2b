/*
 * Sends the ResponseCartChecked body to the cartChecked service call through a RepositoryDsl and,
 * after rejecting error codes, posts the resulting cart data to the LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseCartChecked
import com.torritia.tianding.model.bean.result.ResultCartData
import com.torritia.tianding.net.RepositoryDsl

internal class CartCheckedBlock(
    private val about: RepositoryMallAbout,
    private val param: ResponseCartChecked,
    private val data: MutableLiveData<ResultCartData?>,
) : Function1<RepositoryDsl<BaseResultBean<ResultCartData?>>, Unit> {
    override fun invoke(it: RepositoryDsl<BaseResultBean<ResultCartData?>>) {
        it.onRequest { about.mService.cartChecked(param) }
        it.onResponse {
            if (it.errorCode != 0) error("${it.errorMsg}")
            // LiveData's value setter works only on the main thread, so this relies on onResponse
            // running there.
            data.value = it.data
        }
    }
}
