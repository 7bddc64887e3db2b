/*
 * Shows the logged-in user's drivers in a pull-to-refresh list. Each row can open that driver's
 * quota list or open a quota adjustment popup. initView wires the refresh layout and adapter, and
 * initViewModel subscribes to the view model's LiveData before autoRefresh starts the first load
 * through getList. A driver-list result fills the adapter or shows the no-data view. A quota
 * result converts the balance and opens a DialogQuota popup, and the add-credit result closes that
 * popup on success. thisData, mPrice and popupView carry state from a row click through to that
 * popup.
 */
package com.torritia.tianding.view.activity.business.logistics

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanStreamCompany
import com.torritia.tianding.model.bean.response.ResponseAddCredit
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.adapter.AdapterDriverList
import com.torritia.tianding.view.viewmodel.AAboutDriverListViewModel
import com.torritia.tianding.view.widget.dialog.DialogQuota
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_logistics_driver_list.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityLogisticsDriverList : BaseActivity() {

    /**
     * Backing list handed to the adapter; getList empties it before each reload.
     */
    private val mData by lazy { ArrayList<BeanStreamCompany>() }
    private val mViewModel by lazy { getViewModel<AAboutDriverListViewModel>() }
    private val mAdapter by lazy { AdapterDriverList(this,mData)}

    /**
     * Only read in initData; while it is 1, results replace the list instead of appending.
     */
    private var mPage = 1

    /**
     * Placeholder views built lazily on the same RecyclerView and swapped in through setEmptyView.
     */
    private val mNoData by lazy { getRecyclerViewDefaultLayout(this, Activity_QuotaList_RecyclerView, R.layout.recycler_null) }
    private val mErrorLoad by lazy { getRecyclerViewDefaultLayout(this, Activity_QuotaList_RecyclerView, R.layout.recycler_error) }
    private val mLoading by lazy { getRecyclerViewDefaultLayout(this, Activity_QuotaList_RecyclerView, R.layout.recycler_loading) }

    /**
     * Balance text shown in the popup; thisData is the row last clicked; popupView is the open
     * popup, kept so the add-credit observer can dismiss it.
     */
    private var mPrice: String? = null
    private var thisData: BeanStreamCompany? = null
    private var popupView: BasePopupView? = null

    override fun initView() {
        Activity_QuotaList_Toolbar.setLeftClick{finish()}
        Activity_QuotaList_Refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more ends at once, since no further pages are requested.
                Activity_QuotaList_Refresh.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Every refresh reloads the whole list from scratch.
                getList()
            }
        })
        Activity_QuotaList_RecyclerView.let{
            it.layoutManager = LinearLayoutManager(this)
            mAdapter.addChildClickViewIds(R.id.mButtonList,R.id.mButtonQuota)
            mAdapter.setOnItemChildClickListener { adapter, view, i ->
                val dataItem = adapter.data[i] as BeanStreamCompany
                // Stored before the request so the later quota response builds the popup for this
                // same driver.
                thisData = dataItem
                when(view.id){
                    R.id.mButtonQuota ->{
                        // A null id throws here, while the list button below simply skips rows
                        // with a null id.
                        mViewModel.getDriverQuotaData(dataItem.id!!.toLong())
                    }
                    R.id.mButtonList ->{
                        dataItem.id?.let { id ->
                            this.startActivity(ActivityLogisticsQuotaList.newIndexIntent(this@ActivityLogisticsDriverList,id))
                        }
                    }
                }
            }
            // Before the first response, a userId of 0 shows the error layout and any other login
            // state shows the loading layout.
            mAdapter.setEmptyView(if (mAppViewModel.mIsLogin.value?.mLoginData?.userId == 0L) mErrorLoad else mLoading)
            it.adapter = mAdapter
        }

        initViewModel()
        // autoRefresh fires onRefresh, so the observers registered above must already exist when
        // getList posts results.
        Activity_QuotaList_Refresh.autoRefresh()
    }

    private fun initViewModel(){
        mViewModel.mDriverListLiveData.observe(this, Observer {
            it?.let { data->
                Activity_QuotaList_Toolbar.setMRightTextString("驾驶员数量:${data.streamCompanyCount}")
            }
            // Only a non-empty list fills the adapter; a null or empty list falls through to the
            // no-data view.
            it?.list?.let { list->
                if (list.isNotEmpty()){
                    initData(list)
                    return@Observer
                }
            }
            mAdapter.setEmptyView(mNoData)
        })

        mViewModel.mDriverQuotaLiveData.observe(this, Observer {
            it?.let {data->
                mPrice = BigDecimal.valueOf(data.balanceValue!!.toLong()).divide(BigDecimal(100)).toString()
                // Every quota response opens a fresh popup and replaces the stored popupView.
                newMd().show()
            }
        })

        mViewModel.mAddCreditLiveData.observe(this, Observer {
            // Null or empty results are ignored; only the exact success text dismisses and clears
            // the popup, and any other text shows the failure toast.
            if (!it.isNullOrEmpty()){
                if ("成功" == it){
                    popupView?.dismiss()
                    popupView = null
                    Toast.makeText(App.mApplication,"额度调整申请成功", Toast.LENGTH_SHORT).apply {
                        show()
                    }.show()
                }else{
                    Toast.makeText(App.mApplication,"额度调整申请失败", Toast.LENGTH_SHORT).apply {
                        show()
                    }.show()
                }
            }
        })

        mViewModel.apiLoading.observe(this, Observer {
            if (it.isShow){
                showLoading()
            }else{
                hideLoading()
            }
        })
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)
    }

    private fun newMd(): BasePopupView {
        // Local copy lets the null check below smart-cast a mutable property.
        val price = mPrice
        return XPopup.Builder(this)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(
                if (price != null){
                    // The request pairs the user's id, name and attested phone with the clicked
                    // driver's id, name and phone; any of these being null throws
                    // NullPointerException.
                    DialogQuota(this,price,mViewModel,
                        ResponseAddCredit(
                            mAppViewModel.mIsLogin.value?.mLoginData?.userId?.toString()!!,
                            thisData?.id!!,
                            null,
                            mAppViewModel.mIsLogin.value?.mLoginData?.userName!!,
                            thisData?.name!!,
                            null,
                            mAppViewModel.mIsLogin.value?.mAttestData?.mPhone!!,
                            thisData?.phone!!
                        ))
                }else{
                    null
                }
            ).also {
                popupView = it
            }
    }

    private fun getList(){
        // Clearing the adapter first leaves the empty view visible while the new request runs.
        mData.clear()
        mAdapter.replaceData(mData)
        // Without login data no request is sent.
        mAppViewModel.mIsLogin.value?.let {
            it.mLoginData?.let { login ->
                mViewModel.getDriverListData(login.userId)
            }
        }
    }

    private fun initData(data: List<BeanStreamCompany>){
        if (mPage == 1){
            mAdapter.replaceData(data)
        }else{
            mAdapter.addData(data)
        }
    }

    override fun detailLoading(netLoad: NetLoad): Boolean {
        // Events tagged GET_REPAIR_INFO return false before any refresh handling; all others stop
        // both refresh animations once loading ends and return true.
        if (netLoad.tag == "GET_REPAIR_INFO"){
            return false
        }
        if (!netLoad.isShow){
            Activity_QuotaList_Refresh.finishRefresh()
            Activity_QuotaList_Refresh.finishLoadMore()
        }
        return true
    }

    override fun getLayoutId(): Int = R.layout.activity_logistics_driver_list

    companion object{
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityLogisticsDriverList::class.java)
        }
    }
}
