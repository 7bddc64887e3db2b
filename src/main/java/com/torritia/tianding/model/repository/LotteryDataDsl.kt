/*
 * Wires the getLotteryData call into a RepositoryDsl. Invoking this object registers a request and
 * a response handler, and both are built around this instance. They share its repository and the
 * data LiveData that receives the ResultBeanOffer.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.lottery.bean.ResultBeanOffer

class LotteryDataDsl(val repository: RepositoryUserAbout,
                     val data: MutableLiveData<ResultBeanOffer>):
    Function1<RepositoryDsl<BaseResultBean<ResultBeanOffer>>, Unit>{
    override fun invoke(p1: RepositoryDsl<BaseResultBean<ResultBeanOffer>>) {
        // Unlike the other DSLs here, no argument is carried, so the request depends only on
        // repository.
        p1.onRequest(LotteryDataRequest(this))
        p1.onResponse(LotteryDataResponse(this))
    }
}
