/*
 * Registers an attest update on a RepositoryDsl receiver: UpdateAttestRequest sends param through
 * the user repository's service, and UpdateAttestResponse writes the string result into liveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanAttest
import com.torritia.tianding.net.RepositoryDsl

internal class UpdateAttestDsl (/*请求参数*/
    val about: RepositoryUserAbout, val param: BeanAttest,
    /*可直接用于View层的数据*/
    val liveData: MutableLiveData<String>) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        /*不管有多少个请求和响应都由Dsl自己统筹处理, 同时对外屏蔽处理细节和结果*/
        receiver.apply {
            // Unlike the bind Dsl, the request object itself is passed as the suspend lambda.
            onRequest(UpdateAttestRequest(this@UpdateAttestDsl))

            onResponse(UpdateAttestResponse(this@UpdateAttestDsl))
        }
    }
}
