/*
 * Requests one page of goods for an optional category and search filters. A category id of 0 is
 * refused before the service is called. When the response's errorCode is 0, its payload is
 * published to the LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultGoodsList
import com.torritia.tianding.net.RepositoryDsl

class GetGoodsListDsl(
    private val about: RepositoryMallAbout,
    private val id: Int?,
    private val keyword: String?,
    private val sort: String?,
    private val order: String?,
    private val page: Int,
    private val data: MutableLiveData<ResultGoodsList>
) : (RepositoryDsl<BaseResultBean<ResultGoodsList>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultGoodsList>>) {
        dsl.onRequest {
            // A null id is passed through to the service and only 0 is refused, so id=5 or id=null
            // calls getGoodsList while id=0 throws IllegalStateException through error.
            if (id == null || id != 0) {
                about.mService.getGoodsList(id, keyword, sort, order, page)
            } else {
                //分类数据错误！
                error("分类数据错误！")
            }
        }
        dsl.onResponse {
            if (it.errorCode == 0) {
                // Assigning value directly must happen on the main thread under LiveData rules.
                data.value  = it.data
            } else {
                error(it.errorMsg)
            }
        }
    }
}
