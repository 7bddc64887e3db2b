/*
 * Wraps five inventory-record operations on RepositoryUserAbout: paged list, paged keyword search,
 * add, delete by id and update. Each call passes an empty string as the first argument, along with
 * viewModelScope, apiLoading and apiException. The repository posts each result into a LiveData
 * field owned here, and every operation has its own field, so observers can tell which request
 * answered.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanInventoryData
import com.torritia.tianding.model.bean.result.ResultInventoryList
import com.torritia.tianding.model.repository.RepositoryUserAbout

/**
 * Needs a RepositoryUserAbout at construction, and every request method here goes through it.
 */
class AInventoryListForRepairOrLogisticsViewModel(private val mRepositoryUserAbout: RepositoryUserAbout) :
        BaseRequestViewModel() {
    /**
     * Holds plain list pages only, so a keyword search never replaces what is shown here.
     */
    var mInventoryListLiveData: MutableLiveData<ResultInventoryList> = MutableLiveData()//领用记录列表

    /**
     * Search results are kept apart from mInventoryListLiveData so the two lists can be observed
     * separately.
     */
    var mInventoryListForKeyLiveData: MutableLiveData<ResultInventoryList> = MutableLiveData()//列表搜索

    var mInventoryLiveData: MutableLiveData<BeanInventoryData> = MutableLiveData()//根据ID获得详情

    /**
     * Receives the String reply to addInventory.
     */
    var mInventoryAddInventoryLiveData: MutableLiveData<String> = MutableLiveData()//添加领取记录

    /**
     * Receives the String reply to delInventory.
     */
    var mInventoryRemoveLiveData: MutableLiveData<String> = MutableLiveData()//根据ID删除领取记录

    /**
     * Receives the String reply to updateInventory.
     */
    var mInventoryUpdateLiveData: MutableLiveData<String> = MutableLiveData()//根据ID更新领取记录

    /**
     * 获取领取列表
     */
    fun getInventoryList(nikeId: String, page: Int) {
        // nikeId and page are forwarded unchanged, and any paging base or size rule is applied by
        // the repository.
        mRepositoryUserAbout.getInventoryList(
                "",
                mLiveData = mInventoryListLiveData,
                nikeId = nikeId,
                page = page,
                scope = viewModelScope,
                loadState = apiLoading,
                errorState = apiException
        )
    }

    /**
     * 获取领取历史根据key
     */
    fun getInventoryListForKey(nikeId: String, key: String, page: Int) {
        // Same shape as getInventoryList with an added key, but its results go to
        // mInventoryListForKeyLiveData.
        mRepositoryUserAbout.getInventoryListForKey(
                "",
                key = key,
                mLiveData = mInventoryListForKeyLiveData,
                nikeId = nikeId,
                page = page,
                scope = viewModelScope,
                loadState = apiLoading,
                errorState = apiException
        )
    }

    /**
     * Sends the whole BeanInventoryData to addPartsrecord, and the reply lands in
     * mInventoryAddInventoryLiveData.
     */
    fun addInventory(mData: BeanInventoryData){
        mRepositoryUserAbout.addPartsrecord(
                "",
                mData = mData,
                mLiveData = mInventoryAddInventoryLiveData,
                scope = viewModelScope,
                loadState = apiLoading,
                errorState = apiException
        )
    }

    /**
     * Deletion is by the Int record id only, with the String reply posted to
     * mInventoryRemoveLiveData.
     */
    fun delInventory(id: Int){
        mRepositoryUserAbout.PartsRemoveById(
                "",
                id = id,
                mLiveData = mInventoryRemoveLiveData,
                scope = viewModelScope,
                loadState = apiLoading,
                errorState = apiException
        )
    }

    /**
     * Takes the same BeanInventoryData shape as addInventory but calls updatePartsrecord, posting
     * to its own LiveData so add and update replies stay distinct.
     */
    fun updateInventory(mData: BeanInventoryData){
        mRepositoryUserAbout.updatePartsrecord(
                "",
                mData = mData,
                mLiveData = mInventoryUpdateLiveData,
                scope = viewModelScope,
                loadState = apiLoading,
                errorState = apiException
        )
    }
}
