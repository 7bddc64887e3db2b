/*
 * Fetches one page of cash vouchers through a RepositoryDsl: keyword, sort, order and page go
 * unchanged to getCashVoucherData, and a successful response replaces the LiveData value with the
 * returned list.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultCashVoucherList
import com.torritia.tianding.net.RepositoryDsl

internal class GetCashVoucherDataBlock(
    private val about: RepositoryMallAbout,
    private val keyword: String,
    private val sort: String,
    private val order: String,
    private val page: Int,
    private val data: MutableLiveData<ResultCashVoucherList>)
    : (RepositoryDsl<BaseResultBean<ResultCashVoucherList>>) -> Unit{

    override fun invoke(receiver: RepositoryDsl<BaseResultBean<ResultCashVoucherList>>) {

        receiver.onRequest {
            about.mService.getCashVoucherData(keyword,sort,order,page)
        }

        receiver.onResponse {
            check(it.errorCode == 0){ it.errorMsg.toString() }
            // The value is overwritten on each response, so a page 2 result replaces page 1 here
            // rather than being appended.
            data.value = it.data
        }

    }
}
