/*
 * Configures a RepositoryDsl for saving an address: SaveAddressRequest sends param, and
 * SaveAddressResponse sets data to true when errorCode is 0; otherwise it throws and data is not
 * set.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanAddress
import com.torritia.tianding.net.RepositoryDsl

class SaveAddressDsl(val repository: RepositoryUserAbout, val param: BeanAddress, val data: MutableLiveData<Boolean>) : ((RepositoryDsl<BaseResultBean<String>>) -> Unit) {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest { SaveAddressRequest(this@SaveAddressDsl).invoke() }
        dsl.onResponse(SaveAddressResponse(this@SaveAddressDsl))
    }
}
