/*
 * Shows the user's saved addresses in a pull-to-refresh list and lets them add, edit or delete
 * one, or pick one when opened in select mode. Each refresh clears the list and asks the view
 * model for addresses. Its LiveData results then refill the adapter or swap in the no-data or
 * error placeholder, and a loading event stops the refresh indicator. A long press asks for
 * confirmation, records the row position and sends the address id for deletion; the row is removed
 * only when the delete result comes back true. In select mode, tapping an address publishes it on
 * the shared app view model and closes the screen.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanAddress
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.adapter.AdapterAddress
import com.torritia.tianding.view.viewmodel.ALocationManageViewModel
import com.torritia.tianding.view.widget.ToolbarView
import com.torritia.tianding.view.widget.dialog.DialogTips
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityLocationManage : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_location_manage
    }

    /**
     * Read from the IsSelect extra in initView; while it is false, tapping a row does nothing.
     */
    private var isSelect = false

    internal val mViewModel by lazy{ getViewModel<ALocationManageViewModel>() }

    /**
     * The backing list handed to the adapter, which a refresh clears before reloading.
     */
    private val mData = mutableListOf<BeanAddress>()

    private val mAdapter by lazy { AdapterAddress(mData) }

    override fun initView() {
        isSelect = intent.getBooleanExtra("IsSelect", false)
        findViewById<SmartRefreshLayout>(R.id.Activity_LocationManage_Refresh).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // The list is emptied first, so stale rows are not shown while the request runs.
                mData.clear()
                mAdapter.replaceData(mData)
                mViewModel.getAddressList()
            }
        })
        findViewById<ToolbarView>(R.id.Activity_LocationManage_Toolbar).setLeftClick {
            finish()
        }
        val addAddress = findViewById<SuperTextView>(R.id.Activity_LocationManage_AddAddress)
        // Ignore repeated clicks within 800 ms
        addAddress.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The last click time is stored on the view itself. For example, clicks at 1000 and
            // 1500 ms open only one screen, because the 1500 ms click is ignored and the stored
            // time stays 1000; a click at 1900 ms then opens another. A view that is Checkable
            // skips this check.
            if (currentTimeMillis - addAddress.lastClickTime > 800L || addAddress is Checkable) {
                addAddress.lastClickTime = currentTimeMillis
                // Passing null opens the editor for a new address.
                startActivity(ActivityCreateAddress.newIndexIntent(this, null))
            }
        }
        findViewById<RecyclerView>(R.id.Activity_LocationManage_RecyclerView).layoutManager = LinearLayoutManager(this)

        // Registers the edit button so that its taps reach the child-click listener below rather
        // than the row click.
        mAdapter.addChildClickViewIds(R.id.Item_Address_Edit)
        mAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                if (isSelect){
                    // Only in select mode: the chosen address is published on the shared app view
                    // model for screens observing it, and then this screen closes.
                    val item = adapter.data[i] as BeanAddress
                    mAppViewModel.mAddressLiveData.value = item
                    finish()
                }
            }
        })
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                if (view.id == R.id.Item_Address_Edit){
                    val item = adapter.data[i] as BeanAddress
                    startActivity(ActivityCreateAddress.newIndexIntent(this@ActivityLocationManage,item))
                }
            }
        })
        mAdapter.setOnItemLongClickListener(object : OnItemLongClickListener{
            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ): Boolean {
                val item = adapter.data[i] as BeanAddress
                DialogTips.newInstance(0)
                    .setTitle("提示")
                    .setContent("是否删除地址？")
                    .addListener(object : DialogTips.TipsDialogListener {

                        override fun onViewClick(isConfirmClick: Boolean) {
                            if (isConfirmClick) {
                                // The position is saved so the delete observer knows which row to
                                // remove once the result arrives.
                                mDeletePosition = i
                                mViewModel.deleteAddress(mapOf("id" to "${item.id}"))
                            }
                        }
                    })
                    .show(supportFragmentManager, "Tips")
                // Returning true consumes the long press.
                return true
            }
        })
        // The loading placeholder shows until the first result or error replaces it.
        mAdapter.setEmptyView(mLoading)
        findViewById<RecyclerView>(R.id.Activity_LocationManage_RecyclerView).adapter = mAdapter

        // The observers are registered before autoRefresh starts the first load.
        initViewModel()
        findViewById<SmartRefreshLayout>(R.id.Activity_LocationManage_Refresh).autoRefresh()
    }

    /**
     * Placeholder views for the empty, failed and loading states, built on first use with
     * getRecyclerViewDefaultLayout.
     */
    private val mNoData by lazy { getRecyclerViewDefaultLayout(this, findViewById<RecyclerView>(R.id.Activity_LocationManage_RecyclerView), R.layout.recycler_null) }
    private val mErrorLoad by lazy { getRecyclerViewDefaultLayout(this, findViewById<RecyclerView>(R.id.Activity_LocationManage_RecyclerView), R.layout.recycler_error) }
    private val mLoading by lazy { getRecyclerViewDefaultLayout(this, findViewById<RecyclerView>(R.id.Activity_LocationManage_RecyclerView), R.layout.recycler_loading) }
    /**
     * A value of -1 means no deletion is pending, and the delete observer ignores negative values.
     */
    private var mDeletePosition = -1
    private fun initViewModel() {
        mViewModel.mAddressLiveData.observe(
            this,
            object : Observer<List<BeanAddress>> {
                override fun onChanged(it: List<BeanAddress>?) {
                    // A null or empty list shows the no-data view and leaves the current data as
                    // it is.
                    if (it != null && it.size > 0){
                        mAdapter.replaceData(it)
                    }else{
                        mAdapter.setEmptyView(mNoData)
                    }
                }
            }
        )
        mViewModel.mDeleteLiveData.observe(
            this,
            object : Observer<Boolean>{
                override fun onChanged(t: Boolean) {
                    // Removes the row recorded at long-press time; a false result leaves the list
                    // unchanged.
                    if (t && mDeletePosition >= 0) mAdapter.remove(mDeletePosition)
                }
            }
        )
        mViewModel.mRecyclerLoading.observe(
            this,
            object : Observer<NetLoad>{
                override fun onChanged(t: NetLoad) {
                    val refreshLayout = findViewById<SmartRefreshLayout>(R.id.Activity_LocationManage_Refresh)
                    // Any loading event ends an active pull-to-refresh, and the event's contents
                    // are not read.
                    if (refreshLayout.isRefreshing) findViewById<SmartRefreshLayout>(R.id.Activity_LocationManage_Refresh).finishRefresh()
                }
            }
        )
        mViewModel.mRecyclerError.observe(
            this,
            object : Observer<NetError>{
                override fun onChanged(t: NetError) {
                    // The error message is shown as a toast, and the list then switches to the
                    // error placeholder.
                    Toast.makeText(App.mApplication, t.error.message.toString(), Toast.LENGTH_SHORT).show()
                    mAdapter.setEmptyView(mErrorLoad)
                }
            }
        )
        mAppViewModel.mUpdateLocationLiveData.observe(
            this,
            object : Observer<Boolean> {
                override fun onChanged(it: Boolean) {
                    // A true value on the shared flag reloads the list; false is ignored.
                    if (it) {
                        findViewById<SmartRefreshLayout>(R.id.Activity_LocationManage_Refresh).autoRefresh()
                    }
                }
            }
        )

        // Hands the view model's general loading and error streams to the inherited initLoading
        // and initError handlers.
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context, isSelect:Boolean) : Intent{
            val intent = Intent(context, ActivityLocationManage::class.java)
            intent.putExtra("IsSelect",isSelect)
            return intent
        }
    }
}
