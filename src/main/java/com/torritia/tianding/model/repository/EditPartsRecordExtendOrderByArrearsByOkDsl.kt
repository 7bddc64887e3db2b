/*
 * Builds a repository DSL step that sends a BeanEditArrearsStatus to the service to change a parts
 * record's arrears state, then stores the returned String in the shared LiveData or hands errorMsg
 * to error.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanEditArrearsStatus

//修改耗材记录的欠款状态
internal class EditPartsRecordExtendOrderByArrearsByOkDsl(
    private val about: RepositoryUserAbout, private val status: BeanEditArrearsStatus,
    private val liveData: MutableLiveData<Any?>
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        with(dsl) {
            //请求
            onRequest { about.mService.editPartsRecordExtendOrderByArrearsByOk(status) }
            //结果回调
            onResponse {
                // Only errorCode 0 counts as success; on any other code the LiveData keeps its
                // previous value.
                if (it.errorCode == 0) {
                    liveData.value = it.data
                } else {
                    error(it.errorMsg)
                }
            }
        }
    }
}
