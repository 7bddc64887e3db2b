/*
 * Requests the deduction voucher list from RepositoryMallAbout with paging and sort options,
 * handing over mCashVoucherListLiveData for the result.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultCashVoucherList
import com.torritia.tianding.model.repository.RepositoryMallAbout

/**
 * @包名：com.torritia.tianding.view.viewmodel
 * @描述：抵扣券页面使用 ViewModel
 */
class ACashVoucherViewModel(private val mRepository: RepositoryMallAbout) :
    BaseRequestViewModel() {

    var mCashVoucherListLiveData: MutableLiveData<ResultCashVoucherList> = MutableLiveData()

    /**
     * 获取抵扣券数据
     */
    fun getCashVoucherData(page: Int = 0, sort: String = "", order: String = "") {
        // Named and positional arguments are mixed: sort, order and page follow state
        // positionally, so they must match the repository's parameter order. Calling
        // getCashVoucherData() sends page 0 with sort, order and state all empty strings.
        mRepository.getCashVoucherData(
            loadingType = null,
            mCashVoucherListLiveData = mCashVoucherListLiveData,
            scope = viewModelScope,
            state = "",
            sort,
            order,
            page,
            apiLoading,
            apiException
        )
    }
}
