/*
 * Shows a paged list of withdrawal records with pull-to-refresh and load-more. initView registers
 * the ViewModel observers first, then wires the refresh listener and adapter, and finally calls
 * autoRefresh to start the first load of page 1. Each response reaches initData, which replaces
 * the rows on page 1 or appends them on later pages, and advances mPage only when the server
 * reports a next page. When loading ends, both refresh indicators stop. A failure shows a toast
 * and the error view.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanWithdrawLog
import com.torritia.tianding.view.adapter.AdapterWithdrawLog
import com.torritia.tianding.view.viewmodel.AWithdrawLogViewModel
import com.torritia.tianding.view.widget.ToolbarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityWithdrawLog : BaseActivity() {
    private val mViewModel: AWithdrawLogViewModel by lazy {
        getViewModel<AWithdrawLogViewModel>()
    }
    private val mData: MutableList<BeanWithdrawLog> by lazy {
        ArrayList()
    }
    private val mAdapter: AdapterWithdrawLog by lazy {
        AdapterWithdrawLog(mData)
    }
    /**
     * This is the next page to request. It resets to 1 on refresh and is incremented only after a
     * non-empty page arrives with a next page; for example, once page 1 loads with more available
     * it becomes 2, and the next load-more asks for page 2.
     */
    private var mPage = 1
    /**
     * This is set from each response's hasNextPage, with null treated as false, and initData reads
     * it.
     */
    private var isLoadMore = true

    /**
     * These empty views are built lazily, once each, against the list's RecyclerView, and are
     * swapped in through setEmptyView.
     */
    private val mNoData: View by lazy {
        getRecyclerViewDefaultLayout(
            this, findViewById<RecyclerView>(R.id.Activity_WithdrawLog_RecyclerView), R.layout.recycler_null
        )
    }

    private val mErrorLoad: View by lazy {
        getRecyclerViewDefaultLayout(
            this, findViewById<RecyclerView>(R.id.Activity_WithdrawLog_RecyclerView), R.layout.recycler_error
        )
    }

    private val mLoading: View by lazy {
        getRecyclerViewDefaultLayout(
            this, findViewById<RecyclerView>(R.id.Activity_WithdrawLog_RecyclerView), R.layout.recycler_loading
        )
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityWithdrawLog::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_log
    }

    override fun initView() {
        // Observers are registered before autoRefresh below, so the first response is handled.
        initViewModel()
        findViewById<ToolbarView>(R.id.Activity_WithdrawLog_Toolbar).setLeftClick {
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.Activity_WithdrawLog_Refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mViewModel.getWithdrawLogData(mPage)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                // The backing list is cleared and handed back to the adapter, so old rows
                // disappear before the fresh page 1 arrives.
                mData.clear()
                mAdapter.replaceData(mData)
                mViewModel.getWithdrawLogData(mPage)
            }
        })
        findViewById<RecyclerView>(R.id.Activity_WithdrawLog_RecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.Activity_WithdrawLog_RecyclerView).adapter = mAdapter
        // The loading view stays visible while the list is empty, until a response or error
        // replaces it.
        mAdapter.setEmptyView(mLoading)
        findViewById<SmartRefreshLayout>(R.id.Activity_WithdrawLog_Refresh).autoRefresh()
    }

    private fun initViewModel() {
        //获取提现记录
        mViewModel.mWithdrawLogLiveData.observe(this, Observer { data ->
            if (data != null) {
                isLoadMore = data.hasNextPage ?: false
                val list = data.list
                // A null or empty list shows the no-data view instead of calling initData, so
                // mPage does not advance.
                if (list.isNullOrEmpty()) {
                    mAdapter.setEmptyView(mNoData)
                } else {
                    initData(list)
                }
            } else {
                mAdapter.setEmptyView(mNoData)
            }
        })

        //网络加载提示框
        mViewModel.apiLoading.observe(this, { loading ->
            if (!loading.isShow) {
                // Both indicators are finished, because the same callback serves refresh and
                // load-more.
                findViewById<SmartRefreshLayout>(R.id.Activity_WithdrawLog_Refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.Activity_WithdrawLog_Refresh).finishLoadMore()
            }
        })

        //网络异常提示
        mViewModel.apiException.observe(this, { e ->
            val toast = Toast.makeText(App.mApplication, e.error.message.toString(), Toast.LENGTH_SHORT)
            toast.show()
            // The error view replaces the loading or no-data placeholder.
            mAdapter.setEmptyView(mErrorLoad)
        })
    }

    private fun initData(data: List<BeanWithdrawLog>) {
        // When mPage is 1, the rows are replaced rather than appended, because this is the first
        // page after a refresh.
        if (mPage == 1) {
            mAdapter.replaceData(data)
        } else {
            mAdapter.addData(data)
        }
        if (isLoadMore) {
            mPage++
            findViewById<SmartRefreshLayout>(R.id.Activity_WithdrawLog_Refresh).setEnableLoadMore(true)
        } else {
            // With no next page, load-more is disabled and mPage stays put, so no page past the
            // end is requested.
            findViewById<SmartRefreshLayout>(R.id.Activity_WithdrawLog_Refresh).setEnableLoadMore(false)
        }
    }
}
