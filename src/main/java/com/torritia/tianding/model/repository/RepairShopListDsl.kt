/*
 * Fetches one page of repair shops near a latitude and longitude into a LiveData. invoke registers
 * a request lambda that passes lat, lon and page to the service, then a response handler that
 * throws on a non-zero errorCode and otherwise sets the LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultRepairShopListData
import com.torritia.tianding.net.RepositoryDsl

/**
 * @Description: 获取维修商家列表Dsl
 */
class RepairShopListDsl(
    private val repository: RepositoryUserAbout,
    private val lat: String,
    private val lon: String,
    private val page: Int,
    private val data: MutableLiveData<ResultRepairShopListData>
) : (RepositoryDsl<BaseResultBean<ResultRepairShopListData>>) -> Unit {
    override fun invoke(resultDsl: RepositoryDsl<BaseResultBean<ResultRepairShopListData>>) {
        resultDsl.onRequest {
            // 数据请求
            repository.mService.getRepairShopList(lat, lon, page)
        }
        resultDsl.onResponse {
            // 正常回调
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            } else {
                // The fetched page replaces the LiveData's value, and nothing here merges it with
                // pages loaded before.
                data.value = it.data
            }
        }
    }
}
