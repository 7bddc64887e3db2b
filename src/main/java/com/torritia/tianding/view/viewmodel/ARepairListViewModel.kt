/*
 * Loads repair records: getRepairList asks the task repository for a filtered, paged list, and
 * getRepairInfo asks the user repository for one user's repair details. This class never sets
 * either LiveData field itself, so values can only arrive through the repositories it hands them
 * to.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultRepairInfo
import com.torritia.tianding.model.bean.result.ResultRepairList
import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout

class ARepairListViewModel(
    private val mRepository: RepositoryTaskAbout,
    private val mUserRepository: RepositoryUserAbout
) : BaseRequestViewModel() {

    var mRepairListLiveData = MutableLiveData<ResultRepairList>()
    var mRepairInfoLiveData = MutableLiveData<ResultRepairInfo>()

    fun getRepairList(
        userId: Long,
        page: Int,
        companyId: String?,
        driverId: String?,
        startTime: String?,
        endTime: String?
    ) {
        // Arguments are positional, so page goes after endTime here even though it comes second in
        // this method's signature, and the tag is null.
        mRepository.getRepairList(
            null,
            mRepairListLiveData,
            userId,
            companyId,
            driverId,
            startTime,
            endTime,
            page,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    fun getRepairInfo(userId: String) {
        // Reuses AUserAttestViewModel's GET_REPAIR_INFO tag, so both view models send this request
        // under the same tag.
        mUserRepository.getRepairInfo(
            AUserAttestViewModel.GET_REPAIR_INFO,
            mRepairInfoLiveData,
            userId,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
}
