/*
 * Forwards goods-detail, collect, cart-count, add-to-cart and buy-now actions to
 * RepositoryMallAbout, passing viewModelScope so each request is tied to this view model's
 * lifetime. Detail, collect and buy-now results land in LiveData fields held here, while cartCount
 * and addCart write into a LiveData the caller supplies. Every call except cartCount also hands
 * over apiLoading and apiException from BaseRequestViewModel, so the screen's shared loading and
 * error observers follow those requests.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.response.ResponseAddCart
import com.torritia.tianding.model.bean.response.ResponseCollect
import com.torritia.tianding.model.bean.result.ResultGoodsDetail
import com.torritia.tianding.model.repository.RepositoryMallAbout

/**
 * 商品详情类
 */
class AGoodsDetailViewModel(private val mRepository: RepositoryMallAbout) : BaseRequestViewModel() {

    /** 商品详情LiveData **/
    var mGoodsDetailLiveData: MutableLiveData<ResultGoodsDetail> = MutableLiveData()

    /** 收藏、取消收藏商品 **/
    var mCollectLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /** 立即购买 **/
    var mFastAddCartLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * 获取商品详情
     */
    fun getGoodsDetail(id: Int) {
        // Each call starts a new request for the given id, and the result is posted into
        // mGoodsDetailLiveData, replacing whatever detail it held before.
        mRepository.getGoodsDetail(
            null,
            mLiveData = mGoodsDetailLiveData,
            scope = viewModelScope,
            id = id,
            loadState = apiLoading,
            errorState = apiException
        )
    }

    /**
     * 收藏、取消收藏商品
     */
    fun addOrDeleteCollect(data: ResponseCollect) {
        // The same method serves both collect and un-collect: which one happens is carried inside
        // data, and the Boolean outcome goes to mCollectLiveData.
        mRepository.collectAbout(
            null,
            mCollectLiveData = mCollectLiveData,
            mData = data,
            scope = viewModelScope,
            loadState = apiLoading,
            errorState = apiException
        )
    }

    /**
     * 查询购物车当前数量
     * @param liveData MutableLiveData<Int> 接收返回的当前购物车数量
     */
    fun cartCount(liveData: MutableLiveData<Int>) {
        // Unlike the other calls here, it passes neither apiLoading nor apiException, so this
        // count query does not feed the shared loading and error state.
        mRepository.cartCount(
            null,
            mLiveData = liveData,
            scope = viewModelScope
        )
    }

    /**
     * 添加商品到购物车
     * @param data ResponseAddCart
     */
    fun addCart(liveData: MutableLiveData<Int>, data: ResponseAddCart) {
        // The Int result is written into the caller's liveData rather than a field, unlike
        // fastAddCart, which always uses mFastAddCartLiveData.
        mRepository.addCart(
            null,
            mLiveData = liveData,
            mData = data,
            scope = viewModelScope,
            loadState = apiLoading,
            errorState = apiException
        )
    }

    /**
     * 立即购买
     * @param data ResponseAddCart
     */
    fun fastAddCart(data: ResponseAddCart) {
        mRepository.fastAddCart(
            null,
            mLiveData = mFastAddCartLiveData,
            mData = data,
            scope = viewModelScope,
            loadState = apiLoading,
            errorState = apiException
        )
    }

}
