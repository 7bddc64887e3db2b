/*
 * Fills a shared LiveData with the recipient address list. invoke gives the dsl a request that
 * calls getAddressList on about's service, and a response handler that turns the result's
 * errorCode into either a LiveData update or a call to error.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultAddressListData
import com.torritia.tianding.net.RepositoryDsl

/**
 * 收件人地址列表
 */
@Suppress("UNCHECKED_CAST")
internal class AddressListBlock(
    private val about: RepositoryUserAbout,
    private val data: MutableLiveData<Any?>
) :
    Function1<RepositoryDsl<BaseResultBean<ResultAddressListData>>, Unit> {

    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultAddressListData>>) {

        dsl.onRequest {
            about.mService.getAddressList()
        }

        dsl.onResponse {
            when (it.errorCode) {
                0 -> {
                    data.value = (it.data.list)
                }
                // Code 500 means there is no data, so observers receive null instead of an error.
                500 -> {//无数据
                    data.value = null
                }
                else -> {
                    error(it.errorMsg)
                }
            }
        }
    }
}
