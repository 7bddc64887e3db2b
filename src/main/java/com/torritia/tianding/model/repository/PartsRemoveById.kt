/*
 * Registers a remove-by-id call with a RepositoryDsl: PartsRemoveByIdRequest sends id to
 * partsRecordRemoveById, and PartsRemoveByIdResponse sets the returned string on mData or throws
 * on a nonzero errorCode.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

class PartsRemoveById(
    private val repository: RepositoryUserAbout,
    private val id: Int,
    private val mData: MutableLiveData<String>
) {
    operator fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest {
            PartsRemoveByIdRequest(repository, id).invoke()
        }
        dsl.onResponse {
            PartsRemoveByIdResponse(mData).invoke(it)
        }
    }
}
