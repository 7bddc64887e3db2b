/*
 * Registers a parts-record submission with a RepositoryDsl: the request block sends the
 * BeanInventoryInfo through AddPartsRecordExtendOrderByGoodsRequest, and the response block hands
 * the BaseResultBean to AddPartsRecordExtendOrderByGoodsResponse.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

/**
 * Here data is the request input, not the output; results go to mData.
 */
class AddPartsRecordExtendOrderByGoods(private val repository: RepositoryUserAbout,
                                       private val data: BeanInventoryInfo,private val mData: MutableLiveData<String>) {
    operator fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest {
            AddPartsRecordExtendOrderByGoodsRequest(repository, data).invoke()
        }
        dsl.onResponse {
            AddPartsRecordExtendOrderByGoodsResponse(mData).invoke(it)
        }
    }
}
