/*
 * Sets up a urea payment call on a RepositoryDsl: the request is built from about, price and
 * equipmentNum, and the response handler keeps a reference to this block so results reach data.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.net.RepositoryDsl

//尿素支付
class UreaPayBlock(
    val about: RepositoryTaskAbout,
    val price: String, //价格
    val equipmentNum: String, //设备编号
    val data: MutableLiveData<ResultAppPay>,
) : (RepositoryDsl<BaseResultBean<ResultAppPay>>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BaseResultBean<ResultAppPay>>) {
        //设置请求拦截器、即请求体
        dsl.onRequest(UreaPayRequest(about, price, equipmentNum))
        //设置响应体拦截器，即响应体
        dsl.onResponse(UreaPayResponseBlock(this))
    }
}
