/*
 * Drives a nearby repair-shop screen with two repositories: RepositoryUserAbout supplies a paged
 * shop list for a coordinate pair, and RepositoryPublicAbout supplies the repair types. Both
 * requests share the base class's apiLoading and apiException holders but write separate LiveData
 * fields.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultRepairShopListData
import com.torritia.tianding.model.bean.result.ResultRepairTypeData
import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout

class ANearbyRepairViewModel(private val mRepository: RepositoryUserAbout,
                             private val mPublicRepository: RepositoryPublicAbout) : BaseRequestViewModel() {
    var mRepairTypeLiveData = MutableLiveData<ResultRepairTypeData>()
    var mRepairShopListLiveData = MutableLiveData<ResultRepairShopListData>()

    /**
     * lon is forwarded as the repository's lng parameter, and the coordinates stay strings. page
     * is passed through unchanged, so the caller keeps track of paging.
     */
    fun getRepairShopList(lat: String, lon: String, page: Int) {
        mRepository.getRepairShopList(
            liveData = mRepairShopListLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException,
            lat = lat,
            lng = lon,
            page = page
        )
    }

    fun getRepairType() {
        mPublicRepository.getRepairType(
            url = GET_FILTER,
            liveData = mRepairTypeLiveData,
            scope = viewModelScope,
            loadingUnPeekLiveData = apiLoading,
            exception = apiException
        )
    }

    companion object {
        /**
         * Sent as the url argument of getRepairType.
         */
        const val GET_FILTER = "GetFilter"
    }
}
