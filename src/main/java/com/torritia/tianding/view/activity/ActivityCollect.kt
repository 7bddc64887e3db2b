/*
 * Shows the logged-in user's collected goods in a two-column grid, with pull-to-refresh, paged
 * load-more and a tap that opens the goods detail screen. initView wires up the refresh layout,
 * adapter and RecyclerView, registers the observers in initViewModel, and then calls autoRefresh,
 * so the first request goes through onRefresh. Responses arrive through the view model's live
 * data. initData replaces or appends items depending on mPage, and only moves to the next page
 * when more results remain. Loading, empty and error placeholders are shown by swapping the
 * adapter's empty view.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanCollect
import com.torritia.tianding.view.adapter.AdapterCollectList
import com.torritia.tianding.view.viewmodel.ACollectViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_collect.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityCollect : BaseActivity() {
    private val mViewModel: ACollectViewModel by lazy { getViewModel() }
    private val mData: MutableList<BeanCollect> by lazy { mutableListOf() }
    private val mAdapter: AdapterCollectList by lazy { AdapterCollectList(this, mData) }

    /**
     * Whether the server holds more items beyond the pages loaded so far; it is recomputed on
     * every response.
     */
    private var isLoadMore = false
    /**
     * One-based page number for the next request; onRefresh resets it to 1, and only initData
     * increments it.
     */
    private var mPage = 1

    private val mNoData: View by lazy { getRecyclerViewDefaultLayout(this, Activity_Collect_RecyclerView, R.layout.recycler_null) }
    private val mErrorLoad: View by lazy { getRecyclerViewDefaultLayout(this, Activity_Collect_RecyclerView, R.layout.recycler_error) }
    private val mLoading: View by lazy { getRecyclerViewDefaultLayout(this, Activity_Collect_RecyclerView, R.layout.recycler_loading) }

    //<editor-fold defaultstate="collapsed" desc="getLayoutId">
    override fun getLayoutId(): Int {
        return R.layout.activity_collect
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="initView">
    override fun initView() {
        Activity_Collect_Toolbar.setLeftClick { finish() }
        Activity_Collect_Refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts from the first page and empties the list before requesting;
                // no request is sent while the login value is null.
                mPage = 1
                mData.clear()
                mAdapter.replaceData(mData)
                if (mAppViewModel.mIsLogin.value != null) {
                    mViewModel.getCollectList(mAppViewModel.mIsLogin.value!!.mLoginData.userId.toInt(), mPage)
                }
            }

            // Requests mPage as it stands, which initData has already moved past the last page
            // loaded.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (mAppViewModel.mIsLogin.value != null) {
                    mViewModel.getCollectList(mAppViewModel.mIsLogin.value!!.mLoginData.userId.toInt(), mPage)
                }
            }

        })
        mAdapter.apply {
            setOnItemClickListener { adapter, view, position ->
                val item: BeanCollect = adapter.data[position] as BeanCollect
                startActivity(ActivityGoodsDetail.newIndexIntent(this@ActivityCollect, item.valueId))
            }
            setEmptyView(mLoading)
        }
        Activity_Collect_RecyclerView.apply {
            layoutManager = GridLayoutManager(this@ActivityCollect, 2, RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }
        initViewModel()
        // Triggers onRefresh, which requests the first page.
        Activity_Collect_Refresh.autoRefresh()
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="initViewModel">
    private fun initViewModel() {
        mViewModel.mCollectDataLiveData.observe(this, Observer {
            if (it != null) {
                // For example, with limit 10 and total 25, page 1 gives 10 < 25, so there is more;
                // page 3 gives 30 < 25, false, so load-more is switched off.
                isLoadMore = mPage * it.limit < it.total
                if (it.list.isNotEmpty()) {
                    initData(it.list)
                } else {
                    // An empty page leaves the list unchanged and only sets the no-data
                    // placeholder, which appears once the list is empty, as it is after a refresh.
                    mAdapter.setEmptyView(mNoData)
                }
            }
        })
        mViewModel.apiLoading.observe(this, Observer {
            // When loading ends, both indicators are stopped, since either a refresh or a
            // load-more may have started the request.
            if (!it.isShow) {
                Activity_Collect_Refresh.finishRefresh()
                Activity_Collect_Refresh.finishLoadMore()
            }
        })
        mViewModel.apiException.observe(this, Observer {
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).show()
            mAdapter.setEmptyView(mErrorLoad)
        })
        // A true value from the app-wide collection flag reloads the list from the first page.
        mAppViewModel.mUploadCollectLiveData.observe(this, Observer {
            if (it){
                Activity_Collect_Refresh.autoRefresh()
            }
        })
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="initData">
    private fun initData(data: List<BeanCollect>) {
        // Page 1 replaces the list, which onRefresh has just emptied; later pages are appended.
        if (mPage == 1) {
            mAdapter.replaceData(data)
        } else {
            mAdapter.addData(data)
        }

        if (isLoadMore) {
            mPage++
            Activity_Collect_Refresh.setEnableLoadMore(true)
        } else {
            Activity_Collect_Refresh.setEnableLoadMore(false)
        }
    }
    //</editor-fold>

    companion object {

        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityCollect::class.java)
        }
    }
}
