/*
 * Shows one tab of an order list, chosen by the "Index" argument, with pull-to-refresh and paging,
 * and lets the user pay, cancel, refund, confirm receipt of or delete an order. The refresh
 * listener calls the shared view model's getOrderList with three LiveData objects this fragment
 * owns, and their observers fill the adapter, stop the refresh indicators or show an error. Each
 * tab also watches an upload flag in the view model that refreshes it again after it has first
 * been shown. Paying runs in order: clickEnter sets isPaying and requests pay parameters, the
 * shared pay LiveData returns them, and pay passes them to WeChat pay through EasyPay.
 */
package com.torritia.tianding.view.fragment

import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.app.utils.getOrderStatus
import com.torritia.tianding.base.BaseFragment
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.model.bean.result.ResultOrderListData
import com.torritia.tianding.model.bean.result.ResultOrderListData.OrderListInfo
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.activity.ActivityOrderDetail
import com.torritia.tianding.view.adapter.AdapterOrder
import com.torritia.tianding.view.viewmodel.AOrderViewModel
import com.torritia.tianding.view.widget.dialog.DialogTips
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import kotlinx.android.synthetic.main.fragment_order.*

class FragmentOrder: BaseFragment() {

    //传入不同的类，进行不同的网络请求
    private var isLoad = false
    // Holds one of the TYPE_ constants; it picks both the list that is requested and the upload
    // flag that is watched.
    private var mType = 0
    // Needed because mAppPayLiveData lives in the activity-scoped view model, so more than one tab
    // observes the same pay result.
    private var isPaying = false
    // Activity scope makes every order tab share one view model and its upload and pay LiveData.
    internal val mViewModel by lazy {
        getActivityViewModelProvider(mActivity).get(AOrderViewModel::class.java)
    }

    // The page the next request asks for: refresh resets it to 1, and initData moves it on only
    // while more pages remain.
    private var mPage = 1
    private var isLoadMore = true
    private val mData = ArrayList<OrderListInfo>()
    private val mAdapter by lazy { AdapterOrder(mContext!!,mData) }
    // These three LiveData objects belong to this fragment, so only this tab receives the results
    // of its own list request.
    private val mGetDataLiveData = MutableLiveData<ResultOrderListData>()
    private val mRecyclerLiveData = MutableLiveData<NetLoad>()
    private val mErrorLiveData = MutableLiveData<NetError>()
    private val mTipsDialog by lazy { DialogTips.newInstance(0) }

    // Placeholder views are built lazily against the recycler view, so they must first be used
    // after the layout exists.
    private val mNoData by lazy { getRecyclerViewDefaultLayout(mActivity,Fragment_Order_RecyclerView,R.layout.recycler_null) }
    private val mErrorLoad by lazy { getRecyclerViewDefaultLayout(mActivity,Fragment_Order_RecyclerView,R.layout.recycler_error) }
    private val mLoading by lazy { getRecyclerViewDefaultLayout(mActivity,Fragment_Order_RecyclerView,R.layout.recycler_loading) }

    override fun getLayoutId(): Int  = R.layout.fragment_order

    override fun initView() {

        // Falls back to TYPE_ALL when the fragment was created without arguments.
        mType = arguments?.getInt("Index") ?: TYPE_ALL

        Fragment_Order_Refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses mPage as initData left it, which is already the next unloaded page.
                mViewModel.getOrderList(mPage,mType,mGetDataLiveData,mRecyclerLiveData,mErrorLiveData)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing the data before the request makes the page-1 result replace the list
                // instead of adding to it.
                mPage = 1
                mData.clear()
                mAdapter.replaceData(mData)
                mViewModel.getOrderList(mPage,mType,mGetDataLiveData,mRecyclerLiveData,mErrorLiveData)
            }

        })

        // The loading placeholder stays until the first result or error replaces it.
        mAdapter.setEmptyView(mLoading)

        mAdapter.setOnItemClickListener { adapter, _, i ->
            val data = adapter.data[i] as OrderListInfo
            startActivity(ActivityOrderDetail.newIndexIntent(mContext!!,data.id))
        }

        // Child clicks reach the listener below only for ids registered here.
        mAdapter.addChildClickViewIds(R.id.Item_Order_Button_Cancel,R.id.Item_Order_Button_Enter,R.id.Item_Order_Delete)
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val data = adapter.data[i] as OrderListInfo
            // Every order action receives the same map, holding the order id under "orderId".
            val map = mutableMapOf("orderId" to data.id)
            when(view.id){
                R.id.Item_Order_Button_Enter -> {
                    clickEnter(data,map)
                }
                R.id.Item_Order_Button_Cancel -> {
                    clickCancel(data,map)
                }
                R.id.Item_Order_Delete ->{
                    showDialog("是否删除该订单？"){mViewModel.deleteOrder(map)}
                }
            }
        }

        Fragment_Order_RecyclerView.layoutManager = LinearLayoutManager(mContext)
        Fragment_Order_RecyclerView.adapter = mAdapter

        initViewModel()
    }

    private fun initViewModel() {
        mGetDataLiveData.observe(this, Observer{
            initData(it)
        })

        mRecyclerLiveData.observe(this, Observer{
            // isShow false means the request has ended, so both indicators are stopped whether a
            // refresh or a load-more started it.
            if(!it.isShow){
                Fragment_Order_Refresh.finishRefresh()
                Fragment_Order_Refresh.finishLoadMore()
            }
        })

        mErrorLiveData.observe(this, Observer{
            Toast.makeText(App.mApplication,it.error.message.toString(),Toast.LENGTH_SHORT).show()
            mAdapter.setEmptyView(mErrorLoad)
        })

        // Only the all and wait-pay tabs subscribe to pay results, and each tab watches its own
        // upload flag.
        when(mType){
            TYPE_ALL -> {
                mViewModel.mAppPayLiveData.observe(this, Observer { onPayResult(it) })
                refreshFragment(mViewModel.mAllUploadLiveData)
            }
            TYPE_WAIT_PAY ->{
                mViewModel.mAppPayLiveData.observe(this, Observer { onPayResult(it) })
                refreshFragment(mViewModel.mWaitPayUploadLiveData)
            }
            TYPE_WAIT_SEND -> refreshFragment(mViewModel.mWaitSendUploadLiveData)
            TYPE_WAIT_RECEIVE -> refreshFragment(mViewModel.mWaitReceiveUploadLiveData)
            TYPE_WAIT_COMPLETE -> refreshFragment(mViewModel.mWaitEvaluationUploadLiveData)
        }
    }

    private fun onPayResult(data: ResultAppPay){
        // Only the tab that requested the payment launches it.
        if (isPaying) {
            isPaying = false
            pay(data)
        }
    }

    // A true flag refreshes the tab only after onLazyInitView has set isLoad; before that, the
    // first display does the initial load.
    private fun refreshFragment(liveData: MutableLiveData<Boolean>){
        liveData.observe(this, Observer{
            if (it && isLoad)
                Fragment_Order_Refresh.autoRefresh()
        })
    }

    private fun initData(data: ResultOrderListData?) {
        if (data != null) {
            // With 20 rows per page and total 45, page 2 gives 40 < 45 so more remain, while page
            // 3 gives 60 < 45, which is false.
            isLoadMore = mPage * 20 < data.total
            // An empty page sets the no-data placeholder and leaves mPage and the load-more
            // setting unchanged.
            if(data.list.isNotEmpty()){
                if (mPage == 1)
                    mAdapter.replaceData(data.list)
                else
                    mAdapter.addData(data.list)

                if(isLoadMore){
                    mPage ++
                    Fragment_Order_Refresh.setEnableLoadMore(true)
                }else{
                    Fragment_Order_Refresh.setEnableLoadMore(false)
                }
            }else{
                mAdapter.setEmptyView(mNoData)
            }
        }else{
            mAdapter.setEmptyView(mNoData)
        }
    }

    // Runs the first time the tab becomes visible; autoRefresh triggers onRefresh, which loads
    // page 1.
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        isLoad = true
        Fragment_Order_Refresh.autoRefresh()
    }

    internal fun clickEnter(data: OrderListInfo, map: Map<String,Int>) {
        // getOrderStatus maps the order's handleOption to an action: 1 pays, 2 only shows a
        // shipping-reminder toast with no request, 3 confirms receipt after a prompt, and 4 opens
        // the order detail.
        when(getOrderStatus(data.handleOption)){
            1 -> {
                // The loading shown here is hidden only by the pay callbacks.
                showLoading()
                isPaying = true
                mViewModel.appPay(map)
            }
            2 ->{
                Toast.makeText(App.mApplication,"以提醒发货！",Toast.LENGTH_SHORT).show()
            }
            3 -> showDialog("是否确认收货？"){ mViewModel.receiveOrder(map)
            }
            4 -> {
                startActivity(ActivityOrderDetail.newIndexIntent(mContext!!,data.id))
            }
        }
    }

    internal fun clickCancel(data: OrderListInfo,map: Map<String,Int>) {
        // On the cancel button, status 1 cancels the order, status 2 cancels it and asks for a
        // refund, and any other status does nothing.
        when(getOrderStatus(data.handleOption)){
            1 -> showDialog("是否取消订单？"){ mViewModel.cancelOrder(map) }
            2 -> showDialog("是否取消订单并退款？"){ mViewModel.refundOrder(map) }
            else ->{}
        }
    }

    // One dialog instance is reused for every prompt, and the given action runs only when the user
    // confirms.
    internal fun showDialog(content: String, unit: () -> Unit){
        mTipsDialog
                .setContent(content)
                .setTitle("提示")
                .addListener(object : DialogTips.TipsDialogListener{
                    override fun onViewClick(confirmed: Boolean) {
                        if (confirmed)
                            unit()
                    }
                })
                .show(childFragmentManager,"Tips")
    }

    //====================================调起支付===============================================//

    private fun pay(data: ResultAppPay){

        // Copies the server's pay parameters field by field into the WeChat pay request.
        val payInfoImpli = WXPayInfoImpli()
        payInfoImpli.timestamp = data.timeStamp
        payInfoImpli.sign = data.sign
        payInfoImpli.prepayId = data.prepayId
        payInfoImpli.partnerid = data.partnerId
        payInfoImpli.appid = data.appId
        payInfoImpli.nonceStr = data.nonceStr
        payInfoImpli.packageValue = data.packageValue

        // Each outcome hides the loading started in clickEnter and shows a toast, using the
        // library message on failure when there is one.
        EasyPay.pay(WXPay.getInstance(),mActivity,payInfoImpli, object : IPayCallback {
            override fun success() {
                hideLoading()
                Toast.makeText(App.mApplication,"支付成功",Toast.LENGTH_SHORT).show()
            }

            override fun failed(code: Int, msg: String?) {
                hideLoading()
                Toast.makeText(App.mApplication,msg ?: "支付失败",Toast.LENGTH_SHORT).show()
            }

            override fun cancel() {
                hideLoading()
                Toast.makeText(App.mApplication,"支付取消",Toast.LENGTH_SHORT).show()
            }

        })
    }

    companion object{
        /**
         * These values are the tab indexes passed to newInstance and matched against mType.
         */
        const val TYPE_ALL = 0
        const val TYPE_WAIT_PAY = 1
        const val TYPE_WAIT_SEND = 2
        const val TYPE_WAIT_RECEIVE = 3
        const val TYPE_WAIT_COMPLETE = 4
        
        /**
         * Stores the index under "Index", the key initView reads.
         */
        fun newInstance(index: Int): FragmentOrder{
            val order = FragmentOrder()
            val bundle = Bundle()
            bundle.putInt("Index",index)
            order.arguments = bundle
            return order
        }
    }
}
