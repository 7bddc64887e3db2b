/*
 * Shows one paged list of tasks, with the kind of list set by an integer argument given at
 * creation. A pull-to-refresh resets to page 1, empties the rows and calls getData, which sends
 * the view-model request that matches the list type; load-more calls getData with the current
 * page. Results come back through LiveData observers. The list observer decides whether more pages
 * exist and passes rows to initData, which replaces or appends them and moves mPage forward. The
 * other observers end the refresh animations or swap in the error view.
 */
package com.torritia.tianding.view.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.base.BaseFragment
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.result.ResultTasksListData
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.activity.ActivityTaskDetail
import com.torritia.tianding.view.adapter.AdapterTaskList
import com.torritia.tianding.view.viewmodel.FTaskListViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_task_list.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FragmentTaskList : BaseFragment() {
    companion object {
        /**
         * Processing B and C share one request, and so do history B and C; only the value passed
         * to the adapter tells each pair apart.
         */
        const val LIST_TYPE_RECEIVE = 0x8010
        const val LIST_TYPE_DISPATCHING = 0x8020
        const val LIST_TYPE_PROCESSING_B = 0x8030
        const val LIST_TYPE_PROCESSING_C = 0x8031
        const val LIST_TYPE_HISTORY_B = 0x8040
        const val LIST_TYPE_HISTORY_C = 0x8041

        /**
         * The index is stored under "ListType", which initView reads back.
         */
        fun newInstance(index: Int): FragmentTaskList {
            val fragment = FragmentTaskList()
            val bundle = Bundle()
            bundle.putInt("ListType", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The adapter is built on this same list, so clearing it in onRefresh empties the adapter's
     * backing rows before replaceData.
     */
    private val mData: MutableList<BeanTaskAbout> by lazy { mutableListOf<BeanTaskAbout>() }
    private val mAdapter: AdapterTaskList by lazy {
        AdapterTaskList(mContext!!, mData, mListType)
    }

    /**
     * The page the next request asks for; only initData moves it forward, and only when more pages
     * remain.
     */
    private var mPage = 1
    private var isLoadMore = true

    private val mViewModel: FTaskListViewModel by lazy { getViewModel<FTaskListViewModel>() }
    private var mListType = LIST_TYPE_RECEIVE
    /**
     * Stays empty when no login data is present, and is sent as is with every request.
     */
    private var mOpenId = ""

    private val mNoData: View by lazy { getRecyclerViewDefaultLayout(mActivity, Fragment_TaskList_RecyclerView, R.layout.recycler_null) }
    private val mErrorLoad: View by lazy { getRecyclerViewDefaultLayout(mActivity, Fragment_TaskList_RecyclerView, R.layout.recycler_error) }
    private val mLoading: View by lazy { getRecyclerViewDefaultLayout(mActivity, Fragment_TaskList_RecyclerView, R.layout.recycler_loading) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_list
    }

    override fun initView() {
        // The fallback applies only when there is no arguments bundle, since getInt returns 0 for
        // a missing key.
        mListType = arguments?.getInt("ListType") ?: LIST_TYPE_RECEIVE
        mOpenId = mAppViewModel.mIsLogin.value?.mLoginData?.openId ?: ""

        Fragment_TaskList_Refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The page is reset before getData so the reply counts as page 1 and replaces the
                // rows rather than appending to them.
                mPage = 1
                mData.clear()
                mAdapter.replaceData(mData)
                getData()
            }
        })
        Fragment_TaskList_RecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Throws if the tapped task has a null repairId.
                val data = adapter.data[position] as BeanTaskAbout
                startActivity(ActivityTaskDetail.newIndexIntent(mContext!!, data.repairId!!))
            }
        })
        // The loading view stays until a result or an error replaces it.
        mAdapter.setEmptyView(mLoading)
        Fragment_TaskList_RecyclerView.adapter = mAdapter
        initViewModel()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        Fragment_TaskList_Refresh.autoRefresh()
    }

    private fun initViewModel() {
        // A null result or an empty page both show the no-data view; only a non-empty page reaches
        // initData.
        mViewModel.mTaskListLiveData.observe(this@FragmentTaskList, Observer<ResultTasksListData<BeanTaskAbout>> {
            if (it != null) {
                // The page size is taken as 20 here: after loading page 2 with a total of 45, 40 <
                // 45, so another page is allowed. With a total of 40 it stops. The dispatch list
                // comes whole (its request takes no page), so it never loads more.
                isLoadMore = mListType != LIST_TYPE_DISPATCHING && mPage * 20 < it.total
                if (it.pageList.isNotEmpty()) {
                    initData(it.pageList)
                } else {
                    mAdapter.setEmptyView(mNoData)
                }
            } else {
                mAdapter.setEmptyView(mNoData)
            }
        })

        mViewModel.mRecyclerLoadingLiveData.observe(this@FragmentTaskList, Observer<NetLoad> {
            // Both indicators are stopped, because the same loading signal covers refresh and
            // load-more.
            if (!it.isShow) {
                Fragment_TaskList_Refresh.finishRefresh()
                Fragment_TaskList_Refresh.finishLoadMore()
            }
        })

        mViewModel.apiException.observe(this@FragmentTaskList, Observer<NetError> {
            mAdapter.setEmptyView(mErrorLoad)
        })

        //监听更新列表
        if (mListType == LIST_TYPE_RECEIVE) {
            mAppViewModel.mUploadCandidateTask.observe(this@FragmentTaskList, Observer<Boolean> {
                Fragment_TaskList_Refresh.autoRefresh()
            })
        }
    }

    private fun getData() {
        when (mListType) {
            LIST_TYPE_RECEIVE -> {
                mViewModel.getReceiveData(mOpenId, mPage)
            }
            LIST_TYPE_DISPATCHING -> {
                mViewModel.getDispatchData(mOpenId)
            }
            LIST_TYPE_PROCESSING_B, LIST_TYPE_PROCESSING_C -> {
                mViewModel.getProcessingData(mOpenId, mPage)
            }
            LIST_TYPE_HISTORY_B, LIST_TYPE_HISTORY_C -> {
                mViewModel.getHistoryData(mOpenId, mPage)
            }
        }
    }

    private fun initData(data: List<BeanTaskAbout>) {
        // mPage here is still the page that was just loaded, so only the first page replaces the
        // rows.
        if (mPage == 1) {
            mAdapter.replaceData(data)
        } else {
            mAdapter.addData(data)
        }
        // With a total of 45, page 1 gives 20 < 45, so mPage becomes 2. Page 2 gives 40 < 45, so
        // mPage becomes 3. Page 3 gives 60 ≥ 45, so load-more is turned off and mPage stays at 3.
        if (isLoadMore) {
            mPage += 1
            Fragment_TaskList_Refresh.setEnableLoadMore(true)
        } else {
            Fragment_TaskList_Refresh.setEnableLoadMore(false)
        }
    }
}
