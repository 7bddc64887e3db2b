/*
 * Registers a task-creation call on a RepositoryDsl, sending the ResponseCreateTask through
 * about.mService and posting true to the LiveData when the server accepts it.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseCreateTask
import com.torritia.tianding.net.RepositoryDsl

class CreateTaskDsl(
    private val about: RepositoryTaskAbout,
    private val task: ResponseCreateTask,
    private val data: MutableLiveData<Boolean>
) : ((RepositoryDsl<BaseResultBean<String>>) -> Unit) {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest {
            about.mService.createTask(task)
        }
        dsl.onResponse {
            if (it.errorCode == 0) {
                data.value = true
            } else {
                // Kotlin's error() throws IllegalStateException; a null errorMsg becomes the text
                // "null", and the LiveData keeps its previous value.
                error(it.errorMsg.toString())
            }
        }
    }
}
