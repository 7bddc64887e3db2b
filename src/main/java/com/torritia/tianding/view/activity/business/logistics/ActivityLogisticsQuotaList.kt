/*
 * Shows a list of driver quotes in a RecyclerView, loaded through a view model chosen by whether a
 * "toNikeId" extra came with the launching intent. initView wires the toolbar, layout manager and
 * adapter, starts one of two loads using the logged-in user's id, then subscribes to both LiveData
 * streams. Either stream replaces the adapter's rows with the result's list, or shows an
 * empty-state view when the result is null.
 */
package com.torritia.tianding.view.activity.business.logistics

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanQuotaData
import com.torritia.tianding.model.bean.result.ResultQuotaList
import com.torritia.tianding.view.adapter.AdapterDriverQuotaList
import com.torritia.tianding.view.viewmodel.ALogisticsQuotaListViewModel
import com.torritia.tianding.view.widget.ToolbarView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 *  司机报价单列表
 */
class ActivityLogisticsQuotaList:BaseActivity() {
    companion object{
        @JvmStatic
        fun newIndexIntent(context: Context,toNikeId:String?):Intent{
            return Intent(context,ActivityLogisticsQuotaList::class.java)
                .putExtra("toNikeId", toNikeId)
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_logistics_driver_quota_list

    override fun initView() {
        findViewById<ToolbarView>(R.id.Activity_Quota_Toolbar).setLeftClick {
            finish()
        }
        findViewById<RecyclerView>(R.id.Activity_Quota_RecyclerView).layoutManager = LinearLayoutManager(this)
        // Without a target id, the logged-in user's id goes to the all-quotes load; nothing loads
        // when login state or user id is absent.
        if (intent.getStringExtra("toNikeId").isNullOrEmpty()){
            mAppViewModel.mIsLogin.value?.let {
                it.mLoginData?.userId?.let { toNikeId->
                    mViewModel.getAllDriverQuotaListData(toNikeId)
                }
            }
        }else{
            // The string extra is converted to Long and paired with the logged-in user's id for
            // the per-counterpart load.
            intent.getStringExtra("toNikeId")?.toLong()?.let { toNikeId->
                mAppViewModel.mIsLogin.value?.let {
                    it.mLoginData?.userId?.let { userId->
                        mViewModel.getDriverQuotaListData(userId,toNikeId)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.Activity_Quota_RecyclerView).adapter = mAdapter
        // Observers are attached after the load starts; LiveData still delivers its latest value
        // once the activity is started.
        initViewModel()
    }

    private val mData:MutableList<BeanQuotaData> by lazy {
        ArrayList<BeanQuotaData>()
    }
    private val mAdapter:AdapterDriverQuotaList by lazy {
        AdapterDriverQuotaList(this,mData)
    }
    private val mViewModel:ALogisticsQuotaListViewModel by lazy {
        getViewModel(ALogisticsQuotaListViewModel::class)
    }
    /**
     * Inflated against the list's RecyclerView and shown as the adapter's empty view when a null
     * result arrives.
     */
    private val mNoData: View by lazy {
        getRecyclerViewDefaultLayout(this,findViewById<RecyclerView>(R.id.Activity_Quota_RecyclerView),R.layout.recycler_null)
    }

    private val mErrorLoad: View by lazy {
        getRecyclerViewDefaultLayout(this,findViewById<RecyclerView>(R.id.Activity_Quota_RecyclerView),R.layout.recycler_error)
    }

    private val mLoading by lazy {
        getRecyclerViewDefaultLayout(this,findViewById<RecyclerView>(R.id.Activity_Quota_RecyclerView),R.layout.recycler_loading)
    }

    private fun initViewModel() {
        mViewModel.mDriverListLiveData.observe(this,object : Observer<ResultQuotaList?> {
            override fun onChanged(t: ResultQuotaList?) {
                if (t != null) {
                    // A result whose list is null leaves the current rows unchanged.
                    t.list?.let { mAdapter.replaceData(it)}
                }else{
                    mAdapter.setEmptyView(mNoData)
                }
            }

        })
        // Handled the same way as the per-counterpart stream, so whichever load ran fills the same
        // adapter.
        mViewModel.mAllDriverListLiveData.observe(this,object : Observer<ResultQuotaList?> {
            override fun onChanged(t: ResultQuotaList?) {
                if (t != null) {
                    t.list?.let { mAdapter.replaceData(it)}
                }else{
                    mAdapter.setEmptyView(mNoData)
                }
            }

        })
    }
}
