/*
 * Drives the shopping cart screen: loading the cart, select-all, quantity changes and deletion all
 * go through RepositoryMallAbout. Every call hands over the same mCartLiveData. One observer of it
 * is therefore the single place that receives what each of the four requests delivers.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.response.ResponseCartChecked
import com.torritia.tianding.model.bean.response.ResponseCartNumberUpdate
import com.torritia.tianding.model.bean.result.ResultCartData
import com.torritia.tianding.model.repository.RepositoryMallAbout

/**
 * @包名：com.torritia.tianding.view.viewmodel
 * @描述：购物车页面 ViewModel
 */
class ACartDetailViewModel(private val mRepository: RepositoryMallAbout) :
    BaseRequestViewModel() {

    /**
     * Shared by all four methods; it must stay one instance, because replacing this var would
     * detach current observers from later updates.
     */
    var mCartLiveData: MutableLiveData<ResultCartData> = MutableLiveData()

    /**
     * 获取购物车数据
     */
    fun getCartData() {
        mRepository.cartData(
            null,
            mCartLiveData,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * 全选
     */
    fun allSelect(data: ResponseCartChecked) {
        // Passes null as the first argument, as do the other three cart calls, with the request
        // body placed after the LiveData.
        mRepository.cartChecked(
            null,
            mCartLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * 更改商品数量
     */
    fun updateCartNumber(data: ResponseCartNumberUpdate) {
        mRepository.updateCartNumber(
            null,
            mCartLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * 删除购物车
     */
    fun deleteCart(data: Map<String, List<Int>>) {
        // data maps string keys to lists of ints and is forwarded unchanged, so several values can
        // travel in one request.
        mRepository.deleteCart(
            null,
            mCartLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
}
