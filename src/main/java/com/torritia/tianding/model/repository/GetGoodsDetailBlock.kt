/*
 * Loads one goods item's detail through a RepositoryDsl, checking the id inside the request block
 * before calling getGoodsDetail and publishing the detail on success.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultGoodsDetail
import com.torritia.tianding.net.RepositoryDsl

/**
 * 获取商品详情
 */
internal class GetGoodsDetailBlock(private val about: RepositoryMallAbout , private val id: Int , private val  data: MutableLiveData<ResultGoodsDetail>) : (RepositoryDsl<BaseResultBean<ResultGoodsDetail>>) -> Unit {
    override fun invoke(receiver: RepositoryDsl<BaseResultBean<ResultGoodsDetail>>) {
        receiver.onRequest {
            // An id of 0 throws here, so getGoodsDetail is never called for it; negative ids still
            // pass this check.
            check(id != 0){ "商品Id错误！" }
            about.mService.getGoodsDetail(id)
        }
        receiver.onResponse {
            check(it.errorCode == 0){ it.errorMsg.toString() }
            data.value = it.data
        }
    }
}
