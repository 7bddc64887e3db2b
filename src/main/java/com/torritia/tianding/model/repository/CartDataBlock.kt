package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultCartData
import com.torritia.tianding.net.RepositoryDsl

/**
 * 购物车详情: CartDataRequest fetches the cart through about, and CartDataResponse writes it into
 * data.
 */
internal class CartDataBlock(
    val about: RepositoryMallAbout,
    val data: MutableLiveData<ResultCartData?>
) : (RepositoryDsl<BaseResultBean<ResultCartData?>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultCartData?>>) {
        dsl.onRequest(CartDataRequest(this))
        dsl.onResponse(CartDataResponse(this))
    }
}
