package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultCartData
import com.torritia.tianding.net.RepositoryDsl

/**
 * 删除购物车: the request is RepositoryMallAboutDeleteCart11, which reads about and param.
 */
internal class RepositoryMallAboutDeleteCart1(
    val about: RepositoryMallAbout,
    val param: Map<String, List<Int>>,
    private val data: MutableLiveData<ResultCartData>
) :
    (RepositoryDsl<BaseResultBean<ResultCartData>>) -> Unit {
    override fun invoke(repositoryDsl: RepositoryDsl<BaseResultBean<ResultCartData>>) {
        repositoryDsl.onRequest(RepositoryMallAboutDeleteCart11(this))
        repositoryDsl.onResponse {
            // A nonzero errorCode throws, so data keeps the cart it had.
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg)
            }
            data.value = it.data
        }
    }
}
