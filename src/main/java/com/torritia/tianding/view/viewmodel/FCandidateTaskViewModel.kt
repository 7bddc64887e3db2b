/*
 * Backs the candidate work-order pool screen: one call loads a page of candidate tasks and two
 * calls claim a work order or a dispatched sheet. Each call is handed to RepositoryTaskAbout
 * together with the LiveData the screen observes, viewModelScope and the shared apiException. The
 * list load reports progress through mRecyclerLoadingLiveData, while both claim calls use the base
 * apiLoading, so list paging and blocking actions are tracked separately.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.response.ResponseClaimTask
import com.torritia.tianding.model.bean.response.ResponseRepairSheet
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.model.bean.result.ResultTasksListData
import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.net.NetLoad

/**
 * 工单候选池
 */
class FCandidateTaskViewModel(
    private val mRepository: RepositoryTaskAbout
) : BaseRequestViewModel() {
    /**数据*/
    var mCandidateTaskLiveData: MutableLiveData<ResultTasksListData<BeanTaskAbout>> = MutableLiveData()

    /**认领工单*/
    var mClaimTaskLiveData: MutableLiveData<ResultClaimTaskData> = MutableLiveData()

    /**认领派单*/
    var mRepairSheetLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**列表加载状态*/
    var mRecyclerLoadingLiveData: MutableLiveData<NetLoad> = MutableLiveData()

    /**接收任务候选池数据*/
    fun getCandidateData(id: String, page: Int) {
        // Uses the same repository query as FTaskListViewModel.getReceiveData; the call returns
        // nothing, and the id and page are handed on with the target LiveData.
        mRepository.getReceiveTaskData(
            null, mCandidateTaskLiveData, id, page, viewModelScope,
            mRecyclerLoadingLiveData, apiException
        )
    }

    /**认领工单*/
    fun claimTask(data: ResponseClaimTask) {
        mRepository.claimTask(null, mClaimTaskLiveData, data, viewModelScope, apiLoading, apiException)
    }

    /**
     * 认领派单
     */
    fun repairSheet(data: ResponseRepairSheet) {
        // The result LiveData holds a Boolean here, unlike claimTask's ResultClaimTaskData; both
        // calls share apiLoading and apiException.
        mRepository.repairSheet(null, mRepairSheetLiveData, data, viewModelScope, apiLoading, apiException)
    }
}
