/*
 * Fetches the cart count through cartCount, which takes no parameters, and publishes it to the
 * LiveData once errorCode is 0.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

internal class CartCountBlock(
    private val about: RepositoryMallAbout,
    private val data: MutableLiveData<Int?>,
) : Function1<RepositoryDsl<BaseResultBean<Int?>>, Unit> {
    override fun invoke(it: RepositoryDsl<BaseResultBean<Int?>>) {
        it.onRequest { about.mService.cartCount() }
        it.onResponse {
            // Any nonzero code, negative ones included, aborts by throwing.
            if (it.errorCode != 0) error("${it.errorMsg}")
            data.value = it.data
        }
    }
}
