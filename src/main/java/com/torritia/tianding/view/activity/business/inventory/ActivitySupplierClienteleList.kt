/*
 * Shows a paged, pull-to-refresh list of either suppliers or clients, chosen by the integer type
 * in the launch intent, and opens the add/edit screen for a new entry or for a tapped row. Refresh
 * and load-more gestures call getData, which asks the view model for one of two lists by the
 * logged-in user's id. The matching LiveData observer then fills the adapter through initData, or
 * shows an empty-state view. mPage holds the paging state: a refresh resets it to 1 so the next
 * result replaces the rows, and later results are appended.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.adapter.AdapterSupplierClienteleList
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_supplier_clientele.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 类描述：供应商列表页
 */
@Suppress("DEPRECATION")
class ActivitySupplierClienteleList : BaseActivity() {

    companion object {
        /**
         * Builds the launch intent. A type of 1 means suppliers; any other value, including a
         * missing extra read as 0, means clients.
         */
        @JvmStatic
        fun newIndexIntent(context: Context, type: Int): Intent {
            val intent = Intent(context, ActivitySupplierClienteleList::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_supplier_clientele
    private var type = 0
    private val mViewModel: AInventoryViewModel by viewModel()

    /**
     * Reloads the list when the user comes back to this screen, for example after saving in
     * ActivityAddSupplier.
     */
    override fun onRestart() {
        super.onRestart()
        Activity_supplier_Refresh.autoRefresh()
    }

    override fun initView() {
        // Type must be read before mAdapter is first touched below, because the lazy adapter
        // captures type when it is created.
        type = intent.getIntExtra("type", 0)
        if (type == 1) {
            Activity_maintain_toolbar.setMTitleText("供应商信息")
        } else {
            Activity_maintain_toolbar.setMTitleText("客户信息")
        }
        Activity_maintain_toolbar.setLeftClick { finish() }
        activity_maintain_data_recyclerView.layoutManager = LinearLayoutManager(this)
        activity_maintain_data_recyclerView.adapter = mAdapter
        Activity_maintain_toolbar.setRightClick {
            // Passing null as the entry opens the add screen in create mode for the current type.
            startActivity(ActivityAddSupplier.newIndexIntent(this, type, null))
        }

        mAdapter.setOnItemClickListener { adapter, _, position ->
            startActivity(
                ActivityAddSupplier.newIndexIntent(
                    this, type, adapter.data[position] as BeanSupplierClientele
                )
            )
        }

        // Refresh restarts at page 1 so initData replaces the rows; load-more keeps mPage so
        // results are appended.
        Activity_supplier_Refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData()
            }
        })
        // autoRefresh fires onRefresh above, so the first load runs through the same path as a
        // manual pull.
        Activity_supplier_Refresh.autoRefresh()
        initViewModle()

        mNoData = getRecyclerViewDefaultLayout(
            this,
            activity_maintain_data_recyclerView,
            R.layout.recycler_null
        )
        mLoading = getRecyclerViewDefaultLayout(
            this,
            activity_maintain_data_recyclerView,
            R.layout.recycler_loading
        )
        mErrorLoad = getRecyclerViewDefaultLayout(
            this,
            activity_maintain_data_recyclerView,
            R.layout.recycler_error
        )
        // The loading view stands in as the empty view until the first result or error swaps it
        // out.
        mAdapter.setEmptyView(mLoading)
    }

    private fun initViewModle() {
        // Both list observers behave the same. A non-empty result goes to initData. An empty
        // result on page 1 clears the rows and shows the no-data view. Both spinners are stopped
        // either way.
        mViewModel.getSupplierList.observe(this, {
            if (null != it) {
                if (it.list.isNotEmpty()) {
                    initData(it.list)
                } else {
                    if (mPage == 1) mAdapter.replaceData(it.list)
                    mAdapter.setEmptyView(mNoData)
                }
            }
            Activity_supplier_Refresh.finishRefresh()
            Activity_supplier_Refresh.finishLoadMore()
        })
        mViewModel.getSupplierOutList.observe(this, {
            if (null != it) {
                if (it.list.isNotEmpty()) {
                    initData(it.list)
                } else {
                    if (mPage == 1) mAdapter.replaceData(it.list)
                    mAdapter.setEmptyView(mNoData)
                }
            }
            Activity_supplier_Refresh.finishRefresh()
            Activity_supplier_Refresh.finishLoadMore()
        })
        // When the view model reports loading has ended, the spinners are stopped even if no list
        // was posted.
        mViewModel.apiLoading.observe(this, {
            if (!it.isShow) {
                Activity_supplier_Refresh.finishRefresh()
                Activity_supplier_Refresh.finishLoadMore()
            }
        })

        // On failure, the error message is toasted, the spinners are stopped and the error view
        // replaces the empty view.
        mViewModel.apiException.observe(this, {
            val toast: Toast = Toast.makeText(App.mApplication, "${it.error.message}", Toast.LENGTH_SHORT)
            toast.show()
            Activity_supplier_Refresh.finishRefresh()
            Activity_supplier_Refresh.finishLoadMore()
            mAdapter.setEmptyView(mErrorLoad)
        })
    }

    /**
     * Type 1 requests suppliers and anything else requests clients. The !! requires a non-null
     * login value, or it throws.
     */
    private fun getData() {
        if (type == 1) {
            mViewModel.getSupplierList(mAppViewModel.mIsLogin.value!!.mLoginData.userId)
        } else {
            mViewModel.getSupplierOutList(mAppViewModel.mIsLogin.value!!.mLoginData.userId)
        }
    }

    /**
     * Page 1 replaces the adapter's rows, and later pages add to them. Load-more stays enabled,
     * with mPage advanced, only while isLoadMore is true.
     */
    private fun initData(data: List<BeanSupplierClientele>) {
        if (mPage == 1) {
            mAdapter.replaceData(data)
        } else {
            mAdapter.addData(data)
        }
        if (isLoadMore) {
            mPage++
            Activity_supplier_Refresh.setEnableLoadMore(true)
        } else {
            Activity_supplier_Refresh.setEnableLoadMore(false)
        }
    }

    /**
     * Initial backing list handed to the adapter when it is created.
     */
    private var itemList: MutableList<BeanSupplierClientele> = mutableListOf()

    private var mPage = 1
    private var isLoadMore = false

    private lateinit var mNoData: View
    private lateinit var mLoading: View
    private lateinit var mErrorLoad: View

    /**
     * Created lazily on first use in initView, after type has been read from the intent.
     */
    private val mAdapter: AdapterSupplierClienteleList by lazy {
        AdapterSupplierClienteleList(this, itemList, type)
    }

}
