/*
 * Loads one of four task lists (receive, dispatch, processing, history) through
 * RepositoryTaskAbout into a single mTaskListLiveData, with one shared loading-state LiveData for
 * the list. Because every loader targets the same two LiveData, whichever call was made last
 * decides what an observer of them is shown.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.result.ResultTasksListData
import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.net.NetLoad

class FTaskListViewModel(private val mRepository: RepositoryTaskAbout):BaseRequestViewModel() {
    /**数据*/
    var mTaskListLiveData: MutableLiveData<ResultTasksListData<BeanTaskAbout>> = MutableLiveData()
    /**列表加载状态*/
  var mRecyclerLoadingLiveData: MutableLiveData<NetLoad> = MutableLiveData()

    /**接收任务候选池数据*/
    fun getReceiveData(id: String, page: Int) {
        mRepository.getReceiveTaskData(null, mTaskListLiveData, id, page, viewModelScope,mRecyclerLoadingLiveData,apiException)
    }
    /**派工单 数据*/
    fun getDispatchData(id: String) {
        // Takes no page argument, unlike the other three loaders, so only the id is handed to the
        // repository.
        mRepository.getDispatchTaskData(null, mTaskListLiveData, id, viewModelScope, mRecyclerLoadingLiveData, apiException)
    }

    /**
     * 工作台工单数据
     */
    fun getProcessingData(id: String, page: Int) {
        mRepository.getWaitTaskData(null, mTaskListLiveData, id, page, viewModelScope,mRecyclerLoadingLiveData,apiException)
    }

    /**
     * 历史
     */
    fun getHistoryData(id: String,page: Int) {
        mRepository.getHistoryTaskData(null, mTaskListLiveData, id, page, viewModelScope,mRecyclerLoadingLiveData,apiException)
    }
}
