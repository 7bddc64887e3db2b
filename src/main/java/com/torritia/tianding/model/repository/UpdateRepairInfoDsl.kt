/*
 * Registers a two-step repair-info update on a RepositoryDsl receiver: the request first updates
 * attest data and then saves or updates the repair info, and the response handler publishes the
 * final string to liveData.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanAttest
import com.torritia.tianding.model.bean.response.ResponseSaveRepairInfo
import com.torritia.tianding.net.RepositoryDsl

/**
 * isSave picks saveRepairInfo when true and updateRepairInfo when false.
 */
internal class UpdateRepairInfoDsl (/*请求参数*/
    val about: RepositoryUserAbout, val param: BeanAttest, val isSave: Boolean, val info: ResponseSaveRepairInfo,
    /*可直接用于View层的数据*/
    val liveData: MutableLiveData<String>) : (RepositoryDsl<BaseResultBean<String>>) -> Unit {
    override fun invoke(receiver: RepositoryDsl<BaseResultBean<String>>) {
        /*不管有多少个请求和响应都由Dsl自己统筹处理, 同时对外屏蔽处理细节和结果*/
        receiver.apply {
            onRequest(UpdateRepairInfoRequest(this@UpdateRepairInfoDsl))

            onResponse(UpdateRepairInfoResponse(this@UpdateRepairInfoDsl))
        }
    }
}
