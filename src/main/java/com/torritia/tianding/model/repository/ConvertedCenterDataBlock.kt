/*
 * Returns an extension lambda on RepositoryDsl that sets the request to
 * mService.getConvertedCenterData() and, for each response, either stores its data in mData or
 * throws.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.lottery.bean.ResultBeanOffer

/**
 * 彩金统计 转 换币获取详情
 * */
@Suppress("FunctionName")
internal fun RepositoryUserAbout.ConvertedCenterDataBlock(mData: MutableLiveData<ResultBeanOffer>) =
    fun RepositoryDsl<BaseResultBean<ResultBeanOffer>>.() {
        onRequest {
            mService.getConvertedCenterData()
        }

        onResponse {
            // Zero is the only success code, and a null errorMsg still becomes the text "null"
            // through toString.
            if (it.errorCode == 0) {
                mData.value = it.data
            } else {
                throw IllegalStateException(it.errorMsg.toString())
            }
        }
    }
