/*
 * Wires the getMyClient call into a RepositoryDsl. Invoking this object registers a request, which
 * sends the String param, and a response handler, which fills data. Both handlers are built around
 * this shared instance.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultMyClient
import com.torritia.tianding.net.RepositoryDsl

class MyClientDsl(val repository: RepositoryUserAbout, val param: String,
                  val data: MutableLiveData<ResultMyClient>):
    Function1<RepositoryDsl<BaseResultBean<ResultMyClient>>, Unit>{
    override fun invoke(p1: RepositoryDsl<BaseResultBean<ResultMyClient>>) {
        // Each registration receives this instance, so changing param or data here affects both
        // handlers.
        p1.onRequest(MyClientRequest(this))
        p1.onResponse(MyClientResponse(this))
    }
}
