/*
 * Configures a repository DSL that submits a ResponseCollect through collectAbout and, when the
 * error code is zero, signals success by setting the supplied LiveData to true.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseCollect
import com.torritia.tianding.net.RepositoryDsl

internal class CollectAboutBlock(
    private val about: RepositoryMallAbout,
    private val collect: ResponseCollect,
    private val data: MutableLiveData<Boolean>
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(repositoryDsl: RepositoryDsl<BaseResultBean<String>>) {
        repositoryDsl.onRequest { about.mService.collectAbout(collect) }
        repositoryDsl.onResponse {
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            // The returned string is ignored, and true only marks success, because a failure
            // throws above before this line.
            data.value = true
        }
    }
}
