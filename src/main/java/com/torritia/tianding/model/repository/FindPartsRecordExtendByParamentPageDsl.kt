/*
 * Runs a paged inventory query for parts records: the constructor captures the filters, invoke
 * registers the service call as the request, and the response handler writes the
 * ResultBeanInventory into the LiveData when errorCode is 0. Observers receive it as Any? and must
 * cast.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory

//耗材库存管理
internal class FindPartsRecordExtendByParamentPageDsl(
    private val about: RepositoryUserAbout, private val userId: Long,
    private val page: Int?, private val nikeId: Long,
    private val isType: Int, private val type: Int,
    private val partsTypeId: Int?, private val partsMetering: Int?,
    private val liveData: MutableLiveData<Any?>
) : (RepositoryDsl<BaseResultBean<ResultBeanInventory>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultBeanInventory>>) {
        with(dsl) {
            //请求
            onRequest {
                // page, partsTypeId and partsMetering are nullable and are passed on unchanged, so
                // an unset filter reaches the service as null.
                about.mService.findPartsRecordExtendByParamentPage(
                    userId,
                    page, nikeId, isType, type, partsTypeId, partsMetering
                )
            }
            //结果回调
            onResponse {
                if (it.errorCode == 0) {
                    // This uses the value setter, not postValue, so this callback has to run on
                    // the main thread.
                    liveData.value = it.data
                } else {
                    error(it.errorMsg)
                }
            }
        }
    }
}
