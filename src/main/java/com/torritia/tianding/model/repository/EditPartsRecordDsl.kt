/*
 * Sends a BeanEditArrearsStatus to editPartsRecordExtendOrderByArrearsByOk, then checks the
 * reply's errorCode and passes its data string back through mData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanEditArrearsStatus

class EditPartsRecordDsl(
    private val about: RepositoryUserAbout,
    private val data : BeanEditArrearsStatus,
    private val mData: MutableLiveData<String>,
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {

    override fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        receiver.onRequest {
            about.mService.editPartsRecordExtendOrderByArrearsByOk(data)
        }
        receiver.onResponse {
            // Zero is the only accepted code; any other value throws here and leaves mData
            // unchanged.
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            mData.value = it.data
        }
    }
}
