/*
 * Connects the addPartsRecordExtendOrderByWuLiu call to a RepositoryDsl. The request block sends
 * the inventory info through the user's service. The response block then either publishes the
 * returned string to mData or throws.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo

class AddPartsRecordExtendOrderByWuLiuDsl(
    private val about: RepositoryUserAbout,
    private val data: BeanInventoryInfo,
    private val mData: MutableLiveData<String>
) {
    operator fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        // The request object is built inside the block, so it is created each time RepositoryDsl
        // runs the block.
        receiver.onRequest { AddPartsRecordExtendOrderByWuLiuRequest(about, data).invoke() }
        receiver.onResponse { AddPartsRecordExtendOrderByWuLiuResponse(mData).invoke(it) }
    }
}
