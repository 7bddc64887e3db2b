/*
 * Fetches attestation info through about's service and, when errorCode is 0, puts the whole
 * BeanAttest into the shared LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanAttest
import com.torritia.tianding.net.RepositoryDsl

/**
 * 获取查询认证信息
 */
@Suppress("UNCHECKED_CAST")
internal class AttestInfoBlock(
    private val about: RepositoryUserAbout,
    private val data: MutableLiveData<Any?>
) :
    Function1<RepositoryDsl<BaseResultBean<BeanAttest>>, Unit> {

    override fun invoke(dsl: RepositoryDsl<BaseResultBean<BeanAttest>>) {

        dsl.onRequest {
            about.mService.attestInfo()
        }

        dsl.onResponse {
            when (it.errorCode) {
                0 -> {
                    // Assigning value instead of posting it requires this handler to run on the
                    // main thread, as LiveData enforces for setValue.
                    data.value = (it.data)
                }
                else -> {
                    error(it.errorMsg)
                }
            }
        }
    }
}
