/*
 * Deletes the information entry with the given id through the shared service, rejects any response
 * whose errorCode is nonzero, and otherwise publishes the response's data string to mData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

class DeleteInformationDsl(
    private val about: RepositoryUserAbout,
    private val id: Int,
    private val mData: MutableLiveData<String>,
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {

    override fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        receiver.onRequest {
            about.mService.deleteInformation(id)
        }
        receiver.onResponse {
            // Any nonzero code throws with the text of errorMsg, which becomes the string "null"
            // when errorMsg is null.
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            mData.value = it.data
        }
    }
}
