/*
 * Inventory screen that pages a list of inventory items into an AdapterInventoryList backed by
 * `inventoryData`. initData either replaces the adapter contents (page 1) or appends a later page,
 * then uses isLoadMore to advance mPage and switch the refresh layout's load-more on or off.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.content.Context
import android.content.Intent

import com.torritia.tianding.R
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.adapter.AdapterInventoryList
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlin.jvm.JvmStatic

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityCount : BaseActivity() {
    companion object{
        @JvmStatic
        fun newIndexIntent(context: Context) = Intent(context, ActivityCount::class.java)
    }
    private val mViewModel: AInventoryViewModel by lazy { getViewModel<AInventoryViewModel>() }

    /**
     * Lazy creation means inventoryData, declared below, is already initialised when the adapter
     * is first built.
     */
    private val mAdapterInventoryList : AdapterInventoryList by lazy { AdapterInventoryList(this@ActivityCount,inventoryData) }
    private var inventoryData : MutableList<BeanInventoryInfo> = ArrayList()

    /**
     * 1-based page counter; page 1 means the next result replaces the list.
     */
    private var mPage = 1

    /**
     * Example: on the first call mPage is 1, so the items replace the list; with isLoadMore true,
     * mPage becomes 2 and the next call appends.
     */
    private fun initData(data : List<BeanInventoryInfo>){
        if (mPage == 1){
            mAdapterInventoryList.replaceData(data)
        }else{
            mAdapterInventoryList.addData(data)
        }
        // When isLoadMore is false, mPage stays where it is and pull-up loading is disabled.
        if (isLoadMore){
            mPage++
            findViewById<SmartRefreshLayout>(R.id.Activity_GoodsList_Refresh).setEnableLoadMore(true)
        }else{
            findViewById<SmartRefreshLayout>(R.id.Activity_GoodsList_Refresh).setEnableLoadMore(false)
        }
    }

    private var isLoadMore = true

    override fun initView() {
        TODO("Not yet implemented")
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_statistics
    }

}
