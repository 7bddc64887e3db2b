/*
 * Wires an addInventoryWuliu call into a RepositoryDsl: the request step passes the item info to
 * the service held by the user context, and AddToInventoryWuLiuResponse writes the returned string
 * into data, which stays public because the response reads it.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

class AddToInventoryWuLiuBlock(
    private val about: RepositoryUserAbout,
    private val info:BeanInventoryInfo,
    val data:MutableLiveData<String>
    )
    : Function1<RepositoryDsl<BaseResultBean<String>>, Unit> {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest{
           about.mService.addInventoryWuliu(info)
        }
        dsl.onResponse(AddToInventoryWuLiuResponse(this))
    }
}
