/*
 * Queries paged parts outbound records filtered by supplier, arrears state, record state and an
 * optional time range. On errorCode 0 the ResultBeanInventory goes into the LiveData as Any?, and
 * otherwise errorMsg is passed to error.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory

//分页查询耗材出库记录
internal class FindPartsRecordExtendOrderByChuParamentPageDsl(
    private val about: RepositoryUserAbout, private val userId: Long,
    private val partsGoodsSupplier: Int, private val partsArrearsState: Int?,
    private val tbPartsRecordState: Int?, private val page: Int,
    private val startTimeString: String?, private val endTimeString: String?,
    private val liveData: MutableLiveData<Any?>
) : (RepositoryDsl<BaseResultBean<ResultBeanInventory>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultBeanInventory>>) {
        with(dsl) {
            //请求
            onRequest {
                // The arguments are positional and several of them are adjacent Ints, so swapping
                // partsGoodsSupplier, partsArrearsState, tbPartsRecordState or page would still
                // compile. Their order must match the service signature.
                about.mService.findPartsRecordExtendOrderByChuParamentPage(
                    userId,
                    partsGoodsSupplier, partsArrearsState, tbPartsRecordState, page, startTimeString, endTimeString
                )
            }
            //结果回调
            onResponse {
                if (it.errorCode == 0) {
                    // A null data on success is stored as it is, so observers must allow for null.
                    liveData.value = it.data
                } else {
                    error(it.errorMsg)
                }
            }
        }
    }
}
