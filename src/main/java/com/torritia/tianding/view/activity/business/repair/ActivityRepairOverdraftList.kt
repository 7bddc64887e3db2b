/*
 * Shows the logged-in user's overdraft records in a pull-to-refresh list, fetched through
 * AOverdraftListViewModel and rendered by AdapterOverdraft. initView sets up the toolbar, the
 * empty views and the listeners, registers the observers, then calls autoRefresh, whose onRefresh
 * runs getOverdraftList. List results come back through mOverdraftListLiveData into initData.
 * Loading and error events reach detailLoading and detailError, which stop the spinners or open
 * the attest screen. Returning from the detail screen reloads the list from page one.
 */
package com.torritia.tianding.view.activity.business.repair

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.activity.ActivityUserAttest
import com.torritia.tianding.view.adapter.AdapterOverdraft
import com.torritia.tianding.view.viewmodel.AOverdraftListViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_overdraft_list.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityRepairOverdraftList : BaseActivity() {

    private var mUserId: Long = 0

    private val mData by lazy { mutableListOf<ResponseCreateOverdraft>() }
    private val mAdapter by lazy { AdapterOverdraft(mData) }
    private val mViewModel: AOverdraftListViewModel by lazy { getViewModel() }
    /**
     * getOverdraftList resets this to 1; initData replaces the adapter contents on page 1 and
     * appends on any other page.
     */
    private var mPage = 1
    private var isLoadMore = true

    /**
     * The three placeholder layouts are built lazily against the recycler view and swapped in as
     * the adapter's empty view as the load state changes.
     */
    private val mNoData by lazy {
        getRecyclerViewDefaultLayout(
            this,
            Activity_Overdraft_RecyclerView,
            R.layout.recycler_null
        )
    }
    private val mErrorLoad by lazy {
        getRecyclerViewDefaultLayout(
            this,
            Activity_Overdraft_RecyclerView,
            R.layout.recycler_error
        )
    }
    private val mLoading by lazy {
        getRecyclerViewDefaultLayout(
            this,
            Activity_Overdraft_RecyclerView,
            R.layout.recycler_loading
        )
    }

    override fun initView() {
        mUserId = mAppViewModel.mIsLogin.value?.mLoginData?.userId ?: 0
        Activity_Overdraft_Toolbar.setLeftClick { finish() }
        // The create action on the right of the toolbar is wired only when the attest type is 3
        // and the status is 1; in every other case its text is cleared.
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 3) {
            if (mAppViewModel.mIsLogin.value?.mAttestData?.mStatus == 1) {
                Activity_Overdraft_Toolbar.setRightClick {
                    startActivity(
                        ActivityRepairCreateOverdraft.newIndexIntent(
                            this
                        )
                    )
                }
            } else {
                Activity_Overdraft_Toolbar.mRightTextString = ""
                mAdapter.setEmptyView(mNoData)
            }
        } else {
            Activity_Overdraft_Toolbar.mRightTextString = ""
            mAdapter.setEmptyView(mNoData)
        }
        Activity_Overdraft_Refresh.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getOverdraftList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Only closes the load-more footer, so no further page is ever requested.
                Activity_Overdraft_Refresh.finishLoadMore()
            }
        })
        Activity_Overdraft_RecyclerView.layoutManager = LinearLayoutManager(this)
        // Each item is cast to ResponseCreateOverdraft and passed to the detail screen with a null
        // second argument.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            // Request code 988 reloads the list when the detail screen returns
            startActivityForResult(
                ActivityRepairOverdraftDetail.newIndexIntent(
                    this,
                    null,
                    adapter.data[position] as ResponseCreateOverdraft
                ),
                988
            )
        }
        // Overrides the mNoData view set above, so at startup the list shows the error layout when
        // mUserId is 0 and the loading layout otherwise.
        mAdapter.setEmptyView(if (mUserId == 0L) mErrorLoad else mLoading)
        Activity_Overdraft_RecyclerView.adapter = mAdapter
        // Observers are registered before autoRefresh so the first response is not missed.
        initViewModel()
        Activity_Overdraft_Refresh.autoRefresh()
    }

    /**
     * Clears both the backing list and the adapter before any request, so old rows never mix with
     * a new first page.
     */
    fun getOverdraftList() {
        mPage = 1
        mData.clear()
        mAdapter.replaceData(mData)
        // Only types 1 and 3 have a list request. Every other type, or no attest data, just stops
        // the refresh spinner, because no load event will arrive to stop it.
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 1) {
            mViewModel.getOverdraftListForToNikeId(mUserId, mPage)
        }
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 3) {
            mViewModel.getOverdraftListForNikeId(mUserId, mPage)
        }
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 2) {
            Activity_Overdraft_Refresh.finishRefresh()
        }
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 4) {
            Activity_Overdraft_Refresh.finishRefresh()
        }
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 5) {
            Activity_Overdraft_Refresh.finishRefresh()
        }
        // A null type is not in 1..5, so a missing attest record also ends up here.
        if (mAppViewModel.mIsLogin.value?.mAttestData?.mType !in 1..5) {
            Activity_Overdraft_Refresh.finishRefresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 988) {
            getOverdraftList()
        }
    }

    private fun initViewModel() {
        mViewModel.mRepairInfoLiveData.observe(this, Observer {
            startActivity(ActivityRepairCreateOverdraft.newIndexIntent(this))
        })

        mViewModel.mOverdraftListLiveData.observe(this, Observer {
            // A null response or an empty list shows the no-data view; the adapter was already
            // emptied by getOverdraftList.
            if (it != null && !it?.list.isNullOrEmpty()) initData(it.list!!) else mAdapter.setEmptyView(
                mNoData
            )
        })

        // Passes the view model's loading and error streams to the base class handlers.
        this.initLoading(mViewModel.apiLoading)
        this.initError(mViewModel.apiException)
    }

    private fun initData(data: List<ResponseCreateOverdraft>) {
        if (mPage == 1) {
            mAdapter.replaceData(data)
        } else {
            mAdapter.addData(data)
        }
    }

    override fun detailLoading(netLoad: NetLoad): Boolean {
        // Loads tagged GET_REPAIR_INFO return false without touching the refresh layout.
        if (netLoad.tag == "GET_REPAIR_INFO") {
            return false
        }
        // When a load ends (isShow is false), both the refresh and load-more indicators are
        // closed.
        if (!netLoad.isShow) {
            Activity_Overdraft_Refresh.finishRefresh()
            Activity_Overdraft_Refresh.finishLoadMore()
        }

        return true
    }

    override fun detailError(netError: NetError): Boolean {
        // Only this exact error message on GET_REPAIR_INFO sends the user to the attest screen
        // with type 3 and the current attest data; every other error goes to the base handler.
        if (netError.tag == "GET_REPAIR_INFO" && netError.error.message == "未获取到数据") {
            Toast.makeText(App.mApplication, "请先完善修理厂信息！", Toast.LENGTH_LONG).show()
            startActivity(
                ActivityUserAttest.newIndexIntent(
                    this,
                    3,
                    mAppViewModel.mIsLogin.value?.mAttestData,
                    false
                )
            )
            return true
        }
        return super.detailError(netError)
    }


    override fun getLayoutId() = R.layout.activity_overdraft_list

    companion object {
        /**
         * Builds a plain intent with no extras, because this screen reads everything it needs from
         * mAppViewModel.
         */
        @JvmStatic
        fun newIndexIntent(context: Context) =
            Intent(context, ActivityRepairOverdraftList::class.java)
    }
}
