/*
 * Fetches a goods list either by category id or by search keyword, with both overloads calling
 * RepositoryMallAbout.getGoodsList and writing into the single mGoodsListLiveData. This means a
 * category load and a keyword search share one observer stream. By default, page is 0 and sort and
 * order are empty strings.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultGoodsList
import com.torritia.tianding.model.repository.RepositoryMallAbout

/**
 * 商品列表类
 */
class AGoodsListViewModel(private val mRepository: RepositoryMallAbout) : BaseRequestViewModel() {

    /** 商品列表LiveData **/
    var mGoodsListLiveData: MutableLiveData<ResultGoodsList> = MutableLiveData()

    /**
     * 获取商品列表
     * @param id 商品分类ID
     */
    fun getGoodsListData(id: Int, page: Int = 0, sort: String = "", order: String = "") {
        // For a category request, key is sent as an empty string, and order is forwarded under the
        // name orderBy.
        mRepository.getGoodsList(
            null,
            mLiveData = mGoodsListLiveData,
            scope = viewModelScope,
            id = id,
            key = "",
            sort = sort,
            orderBy = order,
            page = page,
            loadState = apiLoading,
            errorState = apiException
        )
    }

    /**
     * 获取商品列表
     * @param keyWord 搜索关键字
     */
    fun getGoodsListData(keyWord: String, page: Int = 0, sort: String = "", order: String = "") {
        // For a search request, id is sent as null, so the keyword alone selects the goods.
        mRepository.getGoodsList(
            null,
            mLiveData = mGoodsListLiveData,
            scope = viewModelScope,
            id = null,
            key = keyWord,
            sort = sort,
            orderBy = order,
            page = page,
            loadState = apiLoading,
            errorState = apiException
        )
    }

}
