/*
 * Shows the logged-in user's clients, split into first-level and second-level lists, and lets
 * certain accounts remove a referee. A pull-to-refresh, or the automatic refresh at startup, asks
 * the view model for data keyed by the user id. The result observer fills the two counts and the
 * optional logistics text, caches the result in resultMyClient and shows the first-level list.
 * Tapping a count or tips view swaps the adapter between the cached lists without a new request.
 * Deletion goes through deleteReferee, from a row button or a typed id, and a success reply
 * triggers a reload.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanMyClient
import com.torritia.tianding.model.bean.result.ResultMyClient
import com.torritia.tianding.view.adapter.AdapterMyClient
import com.torritia.tianding.view.viewmodel.AMyClientViewModel
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.ToolbarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.koin.androidx.viewmodel.ext.android.getViewModel

@Suppress("NAME_SHADOWING")
class ActivityMyClient : BaseActivity(), View.OnClickListener {

    /**
     * Resolved through Koin on first access, so it is created only when initView first touches it.
     */
    private val mViewModel: AMyClientViewModel by lazy { getViewModel() }
    private val mData: MutableList<BeanMyClient> = mutableListOf() //adapter数据
    /**
     * Holds the last loaded result so onClick can switch lists offline; while null, both list
     * clicks fall back to the no-data view.
     */
    var resultMyClient: ResultMyClient? = null
    /**
     * The adapter starts on the shared mData list, but later replaceData calls supply the result's
     * own lists.
     */
    private val mAdapter: AdapterMyClient by lazy { AdapterMyClient(this, mData) }

    /** - 缺省no data布局 */
    private val mNoData by lazy {
        // Lazy because findViewById works only after the layout is set; each placeholder view is
        // built once and reused.
        getRecyclerViewDefaultLayout(this, findViewById(R.id.Activity_MyClient_RecyclerView), R.layout.recycler_null)

    }

    /** - 缺省error布局 */
    private val mErrorLoad by lazy {
        getRecyclerViewDefaultLayout(this, findViewById(R.id.Activity_MyClient_RecyclerView), R.layout.recycler_error)
    }

    /** - 缺省loading布局 */
    private val mLoading by lazy {
        getRecyclerViewDefaultLayout(this, findViewById(R.id.Activity_MyClient_RecyclerView), R.layout.recycler_loading)
    }

    override fun initView() {
        ImmersionBar.with(this) //状态栏沉浸
            .fitsSystemWindows(true)
            .statusBarColor(R.color._FF_E3493D)
            .statusBarDarkFont(false).init()

        findViewById<ToolbarView>(R.id.Activity_MyClient_Toolbar).setLeftClick { finish() } //toolbar退出

        findViewById<SmartRefreshLayout>(R.id.Activity_MyClient_Refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Requests only when a login value exists, passing the login data's userId as a
                // string.
                val value = mAppViewModel.mIsLogin.value
                if (value != null) {
                    mViewModel.getMyClient(value.mLoginData.userId.toString())
                }
            }
        })

        findViewById<RecyclerView>(R.id.Activity_MyClient_RecyclerView).layoutManager = LinearLayoutManager(this)
        // The loading placeholder stays visible until the first result or error replaces it.
        mAdapter.setEmptyView(mLoading)

        findViewById<RecyclerView>(R.id.Activity_MyClient_RecyclerView).adapter = mAdapter

        //id为62、160或164时显示删除推荐人布局
        when (mAppViewModel.mIsLogin.value?.mAttestData?.id) {
            "62", "160", "164" -> {
                findViewById<LinearLayout>(R.id.deleteRefereeLayout).visibility = View.VISIBLE
            }
        }

        initViewModel()
        // Fires the refresh listener above, so the first load follows the same path as a manual
        // pull.
        findViewById<SmartRefreshLayout>(R.id.Activity_MyClient_Refresh).autoRefresh()

        findViewById<TextView>(R.id.Activity_MyClient_FirstTips).singleClick(this) //一级
        findViewById<TextView>(R.id.Activity_MyClient_FirstNumber).singleClick(this)

        findViewById<TextView>(R.id.Activity_MyClient_SecondTips).singleClick(this) //二级
        findViewById<TextView>(R.id.Activity_MyClient_SecondNumber).singleClick(this)

        //删除
        findViewById<Button>(R.id.deleteRefereeButton).singleClick(this)
        // Child clicks reach the listener below only for ids registered here.
        mAdapter.addChildClickViewIds(R.id.adapter_MyClient_Btn) //增加删除点击监听
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Position indexes whichever list the adapter currently holds, first-level or
                // second-level.
                val data = adapter.data[position] as BeanMyClient
                when (view.id) {
                    R.id.adapter_MyClient_Btn -> mViewModel.deleteReferee(data.id.toLong())
                }
            }
        })
    }

    private fun initViewModel() {
        // Runs for every result; the two count texts are always updated, while the logistics text
        // changes only when a name is present.
        mViewModel.mMyClientLiveData.observe(this, Observer {
            findViewById<TextView>(R.id.Activity_MyClient_FirstNumber).text = it.firstcount.toString()
            findViewById<TextView>(R.id.Activity_MyClient_SecondNumber).text = it.secondcount.toString()
            if (!it.wuliuName.isNullOrEmpty()) {
                findViewById<TextView>(R.id.Activity_MyClient_name).text = "已绑定物流公司:\n" + it.wuliuName + "\n电话:\n" + it.wuliuPhone
            }
            resultMyClient = it
            // A null or empty list shows the no-data view and clears any rows left from an earlier
            // load.
            if (it.list.isNullOrEmpty()) mAdapter.setEmptyView(mNoData).also { mAdapter.replaceData(mutableListOf()) }
            else {
                // Every first-level item gets second = true before display; onClick repeats this
                // step for the same list.
                resultMyClient?.list?.forEach { it1 ->
                    it1.second = true
                }
                // The non-null assertion holds here because this branch runs only when the list is
                // non-empty.
                mAdapter.replaceData(resultMyClient?.list!!)
            }
        })

        // The refresh spinner is closed whenever the loading flag turns off, whether the call
        // succeeded or failed.
        mViewModel.apiLoading.observe(this, Observer {
            //是否显示加载数据等待框
            if (!it.isShow) {
                findViewById<SmartRefreshLayout>(R.id.Activity_MyClient_Refresh).finishRefresh()
            }
        })

        mViewModel.apiException.observe(this, Observer {
            //异常情况
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).apply { show() }.show()
            // The error placeholder shows only while the adapter holds no rows, so a failed reload
            // keeps old rows on screen.
            mAdapter.setEmptyView(mErrorLoad)
        })

        mViewModel.mDeleteRefereeLiveData.observe(this, Observer {
            // Only an exact match of the success text reloads and toasts; any other reply is
            // ignored without a message.
            if (it.toString() == "成功！") {
                val id = mAppViewModel.mIsLogin.value?.mAttestData?.userId
                mViewModel.getMyClient(id.toString())
                Toast.makeText(App.mApplication, "删除成功!", Toast.LENGTH_SHORT).apply { show() }.show()
            }
        })
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityMyClient::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_client

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.Activity_MyClient_FirstTips, R.id.Activity_MyClient_FirstNumber -> {
                // Repeats the observer's first-level display using the cached result, with no
                // network call.
                if (resultMyClient?.list.isNullOrEmpty()) mAdapter.setEmptyView(mNoData).also { mAdapter.replaceData(mutableListOf()) }
                else {
                    resultMyClient?.list?.forEach { it1 ->
                        it1.second = true
                    }
                    mAdapter.replaceData(resultMyClient?.list!!)
                }
            }

            R.id.Activity_MyClient_SecondTips, R.id.Activity_MyClient_SecondNumber -> {
                // The second-level list is shown as it is, with no flags changed.
                if (resultMyClient?.SecondList.isNullOrEmpty()) mAdapter.setEmptyView(mNoData).also { mAdapter.replaceData(mutableListOf()) }
                else mAdapter.replaceData(resultMyClient?.SecondList!!) //二级
            }

            R.id.deleteRefereeButton -> {
                //获取输入框的内容
                val dialogSheet = findViewById<EditShowView>(R.id.Widget_DialogSheet_Fitting).editString
                // Null or empty input shows the missing-id toast; "12a" fails toLongOrNull and
                // shows the format toast; "123" calls deleteReferee(123).
                if (!dialogSheet.isNullOrEmpty()) {
                    val refereeId = dialogSheet.toLongOrNull()
                    if (refereeId != null) mViewModel.deleteReferee(refereeId)
                    else Toast.makeText(App.mApplication, "id格式错误", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(App.mApplication, "id未填", Toast.LENGTH_SHORT).apply { show() }.show()
                }
            }
        }
    }
}
