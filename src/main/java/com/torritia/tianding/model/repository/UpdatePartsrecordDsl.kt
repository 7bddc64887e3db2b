/*
 * Registers a parts-record update on a RepositoryDsl receiver, giving the request and response
 * handlers this object so they reach the inventory payload, the service and liveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanInventoryData
import com.torritia.tianding.net.RepositoryDsl

/**
 * liveData receives only the data string of a successful response.
 */
internal class UpdatePartsrecordDsl (/*请求参数*/
    val about: RepositoryUserAbout, val inventory: BeanInventoryData,
    /*可直接用于View层的数据*/
    val liveData: MutableLiveData<String>) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        /*不管有多少个请求和响应都由Dsl自己统筹处理, 同时对外屏蔽处理细节和结果*/
        receiver.apply {
            onRequest(UpdatePartsrecordRequest(this@UpdatePartsrecordDsl))

            onResponse(UpdatePartsrecordResponse(this@UpdatePartsrecordDsl))
        }
    }
}
