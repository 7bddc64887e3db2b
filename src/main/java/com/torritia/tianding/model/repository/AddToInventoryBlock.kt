/*
 * Wires an inventory add into a RepositoryDsl: the request step builds an AddToInventoryRequest
 * from the user context and item info and invokes it, and AddToInventoryResponse writes the result
 * string into data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

class AddToInventoryBlock(
    val about: RepositoryUserAbout,
    val info:BeanInventoryInfo,
    val data: MutableLiveData<String>
) : Function1<RepositoryDsl<BaseResultBean<String>>, Unit> {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest { AddToInventoryRequest(about, info)() }
        dsl.onResponse(AddToInventoryResponse(this))
    }
}
