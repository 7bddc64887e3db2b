/*
 * Configures a repository DSL that posts a ResponseComment through the comment service call and
 * forwards the returned string to the caller's LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseComment
import com.torritia.tianding.net.RepositoryDsl

internal class CommentBlock(
    private val about: RepositoryMallAbout,
    private val comment: ResponseComment,
    private val data: MutableLiveData<String>
) :
    (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(repositoryDsl: RepositoryDsl<BaseResultBean<String>>) {

        repositoryDsl.onRequest { about.mService.comment(comment) }

        repositoryDsl.onResponse {

            // Zero means success. Any other code turns the server's errorMsg into an
            // IllegalStateException through toString, and data is not set.
            if (it.errorCode != 0) {
                throw IllegalStateException(it.errorMsg.toString())
            }
            data.value = it.data
        }
    }

}
