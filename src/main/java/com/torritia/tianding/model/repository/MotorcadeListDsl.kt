/*
 * Wires the getMotorcadeList call into a RepositoryDsl. Invoking this object registers a request,
 * which sends id, and a response handler, which fills data. Both handlers are built around this
 * instance and read these three fields from it.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.ResultMotorcadeList
import com.torritia.tianding.net.RepositoryDsl

class MotorcadeListDsl(val repository: RepositoryUserAbout, val id: Long,
                       val data: MutableLiveData<ResultMotorcadeList>):
    Function1<RepositoryDsl<BaseResultBean<ResultMotorcadeList>>, Unit>{
    override fun invoke(p1: RepositoryDsl<BaseResultBean<ResultMotorcadeList>>) {
        // The request and the response share this instance rather than copies of its fields.
        p1.onRequest(MotorcadeListRequest(this))
        p1.onResponse(MotorcadeListResponse(this))
    }
}
