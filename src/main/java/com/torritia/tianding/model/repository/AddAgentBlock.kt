/*
 * Sends an add-agent request through the repository's service and turns the reply into a Boolean
 * on the given LiveData. The instance is itself the function that configures the DSL.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl

class AddAgentBlock(
    private val repository: RepositoryTaskAbout,
    private val name: String,
    private val phone: String,
    private val data: MutableLiveData<Boolean>
) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<String>>) {
        dsl.onRequest {
            repository.mService.addAgent(name, phone)
        }
        dsl.onResponse {
            when {
                // The call fails unless errorCode is 0 and the message equals this exact literal,
                // so code 0 with any other message still counts as failure.
                it.errorCode != 0 || "成功" != it.errorMsg -> {
                    data.value = false
                    throw IllegalStateException(it.errorMsg.toString())
                }
                else -> {
                    data.value = true
                }
            }
        }
    }

}
