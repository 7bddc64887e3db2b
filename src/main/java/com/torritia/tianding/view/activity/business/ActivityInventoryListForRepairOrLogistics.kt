/*
 * Shows a paged, searchable inventory list for the logged-in user, requesting pages through the
 * view model and rendering the LiveData results into a recycler adapter. Pull-to-refresh and the
 * find button both go through getData, which resets to page 1; load-more reuses the current page
 * and picks the keyword or plain query by whether the search field has text. The list observers
 * pass results to initData, which replaces or appends rows and advances mPage only when the
 * response reports a next page, so mPage and isLoadMore are state shared between the refresh
 * listener and the observers. Adding and editing happen in a popup built by newMd, and the add,
 * update and delete success observers refresh the list by calling autoRefresh, which re-enters
 * onRefresh.
 */
package com.torritia.tianding.view.activity.business

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanInventoryData
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.view.adapter.AdapterInventoryList
import com.torritia.tianding.view.viewmodel.AInventoryListForRepairOrLogisticsViewModel
import com.torritia.tianding.view.widget.dialog.DialogInventoryInfo
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_inventory_list.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityInventoryListForRepairOrLogistics : BaseActivity() {

    /**
     * Filled from the login state in initView, with 0 when no user data is present, and sent as a
     * string with every list request.
     */
    private var mUserId = 0L
    private var data: BeanInventoryData? = null
    /**
     * Holds the most recently built popup so the add and update observers can dismiss it after a
     * successful save.
     */
    private var md: BasePopupView? = null

    /**
     * Backing list handed to the adapter; it is cleared and re-applied when a query returns no
     * rows.
     */
    private val mData: MutableList<BeanInventoryData> by lazy {
        mutableListOf()
    }
    private val mViewModel: AInventoryListForRepairOrLogisticsViewModel by lazy {
        getViewModel()
    }
    private val mAdapter: AdapterInventoryList by lazy {
        AdapterInventoryList(
            mData
        )
    }
    /**
     * Next page to request: reset to 1 in getData and incremented by initData, so after page 1
     * arrives with hasNextPage true it becomes 2 and the next load-more asks for page 2.
     */
    private var mPage = 1
    /**
     * Mirrors hasNextPage of the last list response and is read by initData right after the
     * observer sets it.
     */
    private var isLoadMore = true

    /**
     * The three placeholder views are inflated lazily against the recycler view; loading is shown
     * first, and no-data after empty results or errors.
     */
    private val mNoData: View by lazy {
        getRecyclerViewDefaultLayout(
            this,
            Activity_inventory_RecyclerView,
            R.layout.recycler_null
        )
    }
    private val mErrorLoad: View by lazy {
        getRecyclerViewDefaultLayout(
            this,
            Activity_inventory_RecyclerView,
            R.layout.recycler_error
        )
    }
    private val mLoading: View by lazy {
        getRecyclerViewDefaultLayout(
            this,
            Activity_inventory_RecyclerView,
            R.layout.recycler_loading
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inventory_list
    }

    override fun initView() {
        mUserId = (mAppViewModel.mIsLogin.value as BeanUserAbout?)?.mLoginData?.userId ?: 0L

        Activity_inventory_Toolbar.setLeftClick { finish() }
        // Opens the dialog in add mode with a mostly empty bean; this path expects a logged-in
        // user, since the login value is cast to a non-null BeanUserAbout.
        Activity_inventory_Toolbar.setRightClick {
            newMd(
                BeanInventoryData(
                    null, null, null, null, null, null, null, 1, null,
                    null, null, null, null, null, null, null, null
                ),
                mAppViewModel.mIsLogin.value as BeanUserAbout,
                true
            ).show()
        }
        Activity_inventory_Refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }

            // Uses mPage as already advanced by initData and repeats the same empty-field test as
            // getData, so paging continues the query that produced the first page.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (Activity_inventory_EditTitle.editString.isNullOrEmpty()) {
                    mViewModel.getInventoryList(mUserId.toString(), mPage)
                } else {
                    mViewModel.getInventoryListForKey(
                        mUserId.toString(),
                        Activity_inventory_EditTitle.editString,
                        mPage
                    )
                }
            }
        })
        Activity_inventory_RecyclerView.layoutManager = LinearLayoutManager(this)
        Activity_inventory_RecyclerView.adapter = mAdapter
        // The delete button must be registered here for the child click listener to receive its
        // clicks.
        mAdapter.addChildClickViewIds(R.id.item_inventory_dell)
        // Tapping a row opens the same dialog in edit mode for that row's bean.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as BeanInventoryData
            newMd(data, mAppViewModel.mIsLogin.value as BeanUserAbout, false).show()
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_inventory_dell -> {// 删除
                    val data = adapter.data[position] as BeanInventoryData
                    // Rows without an id are skipped; the list reloads only once the remove
                    // LiveData reports success.
                    data.id?.let { mViewModel.delInventory(it) }

                }
            }
        }

        Activity_inventory_find.setOnClickListener {
            getData()
        }

        // Observers are registered before autoRefresh so the first page, requested via onRefresh
        // and getData, is not missed.
        mAdapter.setEmptyView(mLoading)
        initViewModel()
        Activity_inventory_Refresh.autoRefresh()

    }

    private fun getData() {

        // With a keyword, existing rows stay visible until the response arrives, and initData then
        // replaces them because mPage is 1.
        if (!Activity_inventory_EditTitle.editString.isNullOrEmpty()) {
            mPage = 1
            mViewModel.getInventoryListForKey(
                mUserId.toString(),
                Activity_inventory_EditTitle.editString,
                mPage
            )
        } else {
            // Without a keyword, rows are cleared at once and the search hint is restored before
            // page 1 is requested.
            mPage = 1
            mData.clear()
            mAdapter.replaceData(mData)
            Activity_inventory_EditTitle.mHintText = "请输入名称关键字"
            mViewModel.getInventoryList(mUserId.toString(), mPage)
        }
    }

    private fun initViewModel() {
        //进销存列表
        mViewModel.mInventoryListLiveData.observe(this, {
            if (it != null) {
                // A null hasNextPage counts as no further pages, which disables load-more.
                isLoadMore = it.hasNextPage ?: false
                if (!it.list.isNullOrEmpty()) {
                    // The count is read after initData, so it includes appended pages: a total of
                    // 45 after two pages of 20 shows 40 as currently displayed.
                    initData(it.list)
                    Activity_inventory_total.text =
                        "配件总数:" + it.total + "     当前显示数量:" + mAdapter.data.size
                } else {
                    mData.clear()
                    mAdapter.replaceData(mData)
                    mAdapter.setEmptyView(mNoData)
                    Activity_inventory_total.text = "配件总数:0    当前显示数量:0"
                }
            } else {
                mAdapter.setEmptyView(mNoData)
                Activity_inventory_total.text = ""
            }
        })
        //进销存删除
        mViewModel.mInventoryRemoveLiveData.observe(this, {
            // Success is recognised only by an exact match on the message text; any other value
            // leaves the list unchanged.
            if (it != null && it.toString() == "进销存删除成功！") {
                val toast = Toast.makeText(App.mApplication, "进销存删除成功！", Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
                Activity_inventory_Refresh.autoRefresh()
            }
        })
        mViewModel.mInventoryAddInventoryLiveData.observe(this, {
            if (it != null && it.toString() == "进销存新增成功！") {
                // Closes the popup from newMd before showing the message and reloading page 1.
                md?.dismiss()
                val toast = Toast.makeText(App.mApplication, "进销存新增成功！", Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
                Activity_inventory_Refresh.autoRefresh()

            }
        })
        mViewModel.mInventoryUpdateLiveData.observe(this, {
            if (it != null && it.toString() == "进销存更新成功！") {
                md?.dismiss()
                val toast = Toast.makeText(App.mApplication, "进销存更新成功！", Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
                Activity_inventory_Refresh.autoRefresh()
            }
        })
        // Whenever the loading state reports isShow, both the refresh and the load-more indicators
        // are finished.
        mViewModel.apiLoading.observe(this, {
            if (it.isShow) {
                Activity_inventory_Refresh.finishRefresh()
                Activity_inventory_Refresh.finishLoadMore()
            }
        })
        // Errors show the message and switch the empty view; rows already in the adapter remain.
        mViewModel.apiException.observe(this, {
            val toast = Toast.makeText(App.mApplication, "${it.error.message}", Toast.LENGTH_SHORT)
            toast.show()
            mAdapter.setEmptyView(mNoData)
        })
        //根据字段模糊查询得进销存数据
        mViewModel.mInventoryListForKeyLiveData.observe(this, {
            if (it != null) {
                isLoadMore = it.hasNextPage ?: false
                if (!it.list.isNullOrEmpty()) {
                    initData(it.list)
                    Activity_inventory_total.text =
                        "符合要求的配件总数:" + it.total + "     当前显示数量:" + mAdapter.data.size
                } else {
                    mData.clear()
                    mAdapter.replaceData(mData)
                    mAdapter.setEmptyView(mNoData)
                    Activity_inventory_total.text = "符合要求的配件总数:0    当前显示数量:0"
                }
            } else {
                mAdapter.setEmptyView(mNoData)
                Activity_inventory_total.text = ""
            }
        })
    }

    /**
     * Page 1 replaces the adapter contents and later pages append; load-more is enabled and mPage
     * advanced only while isLoadMore is true.
     */
    private fun initData(mBanners: List<BeanInventoryData>) {
        if (mPage == 1) {
            mAdapter.replaceData(mBanners)
        } else {
            mAdapter.addData(mBanners)
        }
        if (isLoadMore) {
            mPage++
            Activity_inventory_Refresh.setEnableLoadMore(true)
        } else {
            Activity_inventory_Refresh.setEnableLoadMore(false)
        }
    }
    /**
     * Builds a fresh popup on each call and keeps it in md; the dialog gets the view model, so its
     * add or update requests come back through the observers here, and isAdd selects add or edit
     * mode.
     */
    private fun newMd(dd:BeanInventoryData,ad:BeanUserAbout,isAdd:Boolean):BasePopupView{
       md = XPopup.Builder(this)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(DialogInventoryInfo(this, mViewModel, dd, ad, isAdd))
        return md as BasePopupView
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityInventoryListForRepairOrLogistics::class.java)
        }
    }

}
