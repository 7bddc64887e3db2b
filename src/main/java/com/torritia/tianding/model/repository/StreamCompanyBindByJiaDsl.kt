/*
 * Registers a company-bind request and its response handler on a RepositoryDsl receiver, passing
 * this object to both so they share the bind payload, user repository and result LiveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseDriverBind
import com.torritia.tianding.net.RepositoryDsl

internal class StreamCompanyBindByJiaDsl (/*请求参数*/
    val about: RepositoryUserAbout, val bind: ResponseDriverBind,
    /*可直接用于View层的数据*/
    val liveData: MutableLiveData<String>) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        /*不管有多少个请求和响应都由Dsl自己统筹处理, 同时对外屏蔽处理细节和结果*/
        receiver.apply {
            // The request object is built and invoked inside the lambda each time the lambda runs.
            onRequest { StreamCompanyBindRequest(this@StreamCompanyBindByJiaDsl)() }

            onResponse(StreamCompanyBindByJiaResponse(this@StreamCompanyBindByJiaDsl))
        }
    }
}
