/*
 * Shows a mall screen with a four-column grid of channels and a two-column grid of goods grouped
 * into sections, both filled from the activity-scoped AMainViewModel. initView must run after the
 * view exists, because every lookup goes through requireView(). It wires the app bar to the
 * toolbar's alpha, sets up the search button with a click debounce, configures both RecyclerViews
 * and then registers the LiveData observers. A successful result and, on an API error, the main
 * data cached in shared preferences as JSON both take the same path: replace the channels if there
 * are any, then build section nodes for the goods adapter. When there is no cache, a no-data
 * layout is shown instead.
 */
package com.torritia.tianding.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.coorchice.library.SuperTextView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseFragment
import com.torritia.tianding.model.bean.BeanChannel
import com.torritia.tianding.model.bean.BeanGoods
import com.torritia.tianding.model.bean.other.ProviderBeanMallChildNode
import com.torritia.tianding.model.bean.other.ProviderBeanMallRootNode
import com.torritia.tianding.model.bean.result.ResultActivityMainData
import com.torritia.tianding.view.activity.ActivityGoodsChannel
import com.torritia.tianding.view.activity.ActivityGoodsDetail
import com.torritia.tianding.view.activity.ActivitySearch
import com.torritia.tianding.view.adapter.AdapterMallGoodsList
import com.torritia.tianding.view.adapter.AdapterMallType
import com.torritia.tianding.view.viewmodel.AMainViewModel

import kotlin.math.abs

import org.koin.android.ext.android.inject

class FragmentMall:BaseFragment() {

    private val mChannelData by lazy{ mutableListOf<BeanChannel>()}
    private lateinit var mViewModel:AMainViewModel
    /**
     * Both adapters are created lazily on first use, so mContext must be non-null by then or the
     * !! throws.
     */
    private val mChannelAdapter:AdapterMallType  by lazy { AdapterMallType(mChannelData, this.mContext!!) }
    private val mGoodsAdapter:AdapterMallGoodsList by lazy{ AdapterMallGoodsList(this.mContext!!) }
    private val mGosn:Gson by inject()

    companion object{
        // The index is stored in the arguments under the key "Index"; nothing in this class reads
        // it back.
        fun newInstance(index:Int):FragmentMall{
            val fragment = FragmentMall()
            val args = Bundle().apply {
                putInt("Index",index)
            }
            fragment.arguments = args
            return fragment
        }
    }


    override fun initView() {
        mViewModel = this.getActivityViewModelProvider(this.mActivity).get(AMainViewModel::class.java)
        // Fade the toolbar in as the app bar collapses
        requireView().findViewById<AppBarLayout>(R.id.Fragment_Mall_AppBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val alpha = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange.toFloat()
            // The alpha is the absolute offset divided by the total scroll range. For example, an
            // offset of -150 with a range of 300 gives 0.5, and a fully collapsed bar gives 1.
            requireView().findViewById<Toolbar>(R.id.Fragment_Mall_Toolbar).alpha = alpha
        })

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mall_SearchBtn).apply {
            setOnClickListener {
                // The last click time is read from and stored on this view through the imported
                // extension functions, and a Checkable view bypasses the 800 ms check.
                val currentTime = System.currentTimeMillis()
                // Ignore repeated clicks within 800 ms
                if(currentTime - this.getLastClickTime() > 800L || this is Checkable){
                    setLastClickTime(currentTime)
                    this@FragmentMall.startActivity(ActivitySearch.newIndexIntent(this@FragmentMall.mContext!!))
                }
            }
        }

        initRecyclerView()
        initViewModel()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.Fragment_Mall_Type).apply {
            layoutManager = GridLayoutManager(mContext,4,RecyclerView.VERTICAL,false)
            this@FragmentMall.mChannelAdapter.apply {
                // The adapter position itself is passed to the channel screen, not an id taken
                // from the channel item.
                this.setOnItemClickListener { adapter, view, position ->
                    this@FragmentMall.startActivity(ActivityGoodsChannel.newIndexIntent(this@FragmentMall.mContext!!,position))
                }
                setAdapter(this)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.Fragment_Mall_GoodsList).apply {
            layoutManager = GridLayoutManager(mContext,2,RecyclerView.VERTICAL,false)
            this@FragmentMall.mGoodsAdapter.apply {
                this.setOnItemClickListener{adapter, view, position ->
                    val childData = adapter.data[position]
                    // Only child nodes open a goods detail page; clicks on root nodes do nothing.
                    if(adapter.data[position] is ProviderBeanMallChildNode){
                        this@FragmentMall.mContext!!.startActivity(ActivityGoodsDetail.newIndexIntent(this@FragmentMall.mContext!!,(childData as ProviderBeanMallChildNode).id))
                    }
                }
                setAdapter(this)
            }
        }

    }

    private fun initViewModel() {
        mViewModel.apply {
            mRequestLiveData.observe(this@FragmentMall){
                // A null result is ignored, so the lists that are already shown stay unchanged.
                if(it != null){
                    // An empty channel list keeps the previous channels rather than clearing them.
                    if(it.channel.isNotEmpty()){
                        mChannelAdapter.replaceData(it.channel)
                    }
                    constructGoodsData(it)
                }
            }
            // On request failure fall back to the cached main data
            apiException.observe(this@FragmentMall){
                // The cached JSON under "MMKV_MAIN_DATA" is parsed with the injected Gson into the
                // same result type as a live response.
                val mmkvData = SharePreferencesUtils.getInstance(App.mApplication)
                    .getString("MMKV_MAIN_DATA",null)
                if(!mmkvData.isNullOrEmpty()){
                    val data = mGosn.fromJson(mmkvData, ResultActivityMainData::class.java)
                    if(data.channel.isNotEmpty()){
                        mChannelAdapter.replaceData(data.channel)
                    }
                    constructGoodsData(data)
                }else{
                    requireView().findViewById<LinearLayout>(R.id.Fragment_Mall_NoData).visibility = View.VISIBLE
                }
            }
        }

    }

    private fun constructGoodsData(data:ResultActivityMainData) {
        // The no-data layout is hidden whenever any result arrives, even if all three goods lists
        // turn out empty.
        requireView().findViewById<LinearLayout>(R.id.Fragment_Mall_NoData).visibility = View.GONE
        // Sections are added in a fixed order (hot, group-buy, new) and empty lists are skipped.
        // For example, data with only new goods gives the adapter a single root node.
        mutableListOf<BaseNode>()
            .run {
                if(data.hotGoodsList.isNotEmpty()){
                    add(constructGoodsList(data.hotGoodsList,"热门推荐"))
                }
                if(data.grouponList.isNotEmpty()){
                    add(constructGoodsList(data.grouponList,"精品团购"))
                }
                if(data.newGoodsList.isNotEmpty()){
                    add(constructGoodsList(data.newGoodsList,"新品上市"))
                }
                mGoodsAdapter.replaceData(this)
            }
    }



    /**
     * Each BeanGoods becomes a child node that copies its id, name, picture URL and both prices,
     * keeping the list order under one titled root node.
     */
    private fun constructGoodsList(data: List<BeanGoods>,title:String):BaseNode {
        val listChild = mutableListOf<BaseNode>()
        data.forEach { item ->
            listChild.add(ProviderBeanMallChildNode(item.id,item.name,item.picUrl,item.counterPrice,item.retailPrice))
        }
        return ProviderBeanMallRootNode(listChild,title)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The status bar style is reapplied each time the fragment becomes visible, so the white
        // bar with dark icons returns after other screens change it.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.Color_White)
            .statusBarDarkFont(true)
            .init()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mall
    }
}
