/*
 * Configures a RepositoryDsl for loading user info: onRequest runs a GetUserInfoRequest, and
 * onResponse receives a GetUserInfoResponse that writes the combined bean into data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.net.RepositoryDsl

class GetUserInfoDsl(val repository: RepositoryUserAbout, val data: MutableLiveData<BeanUserAbout>) : ((RepositoryDsl<BeanUserAbout>) -> Unit) {
    override fun invoke(dsl: RepositoryDsl<BeanUserAbout>) {
        dsl.onRequest { GetUserInfoRequest(this@GetUserInfoDsl).invoke() }
        dsl.onResponse(GetUserInfoResponse(this@GetUserInfoDsl))
    }

}
