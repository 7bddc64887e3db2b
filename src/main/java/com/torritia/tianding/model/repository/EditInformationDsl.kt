/*
 * Submits an edited BeanIdName to editInformation and reports the server's reply: the request
 * block sends the bean as given, and the response block turns a nonzero errorCode into an
 * IllegalStateException before setting mData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdName

class EditInformationDsl(
    private val about: RepositoryUserAbout,
    private val data: BeanIdName,
    private val mData: MutableLiveData<String>,
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {

    override fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        receiver.onRequest {
            about.mService.editInformation(data)
        }
        receiver.onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // LiveData's value setter must be called on the main thread, so this handler has to
            // run there.
            mData.value = it.data
        }
    }
}
