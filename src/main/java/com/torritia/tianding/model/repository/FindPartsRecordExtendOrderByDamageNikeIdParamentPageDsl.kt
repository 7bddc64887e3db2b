/*
 * Queries paged parts damage records for one user, filtered by partsDamage and optional start and
 * end time strings. A successful response, with errorCode 0, fills the LiveData, and any other
 * code sends errorMsg to error.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory

//分页查询耗材损耗记录
internal class FindPartsRecordExtendOrderByDamageNikeIdParamentPageDsl(
    private val about: RepositoryUserAbout, private val userId: Long,
    private val page: Int, private val partsDamage: Int,
    private val startTimeString: String?, private val endTimeString: String?,
    private val liveData: MutableLiveData<Any?>
) : (RepositoryDsl<BaseResultBean<ResultBeanInventory>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultBeanInventory>>) {
        with(dsl) {
            //请求（userId 同时作为第二个参数传入）
            onRequest {
                // page and partsDamage are non-null Ints, while both time bounds may be null and
                // are passed through unchanged.
                about.mService.findPartsRecordExtendOrderByDamageNikeIdParamentPage(
                    userId,
                    userId, page, partsDamage, startTimeString, endTimeString
                )
            }
            //结果回调
            onResponse {
                // Any non-zero errorCode leaves the LiveData untouched, so observers see no update
                // for a failed request.
                if (it.errorCode == 0) {
                    liveData.value = it.data
                } else {
                    error(it.errorMsg)
                }
            }
        }
    }
}
