/*
 * Shows a paged two-column grid of goods, fetched either by category id or by keyword, with sort
 * tabs and a category panel that slides in from the right. The intent extras choose the load mode
 * in initView. A tab click sets mGetType, then tabSelectSwift restyles the tabs, moves the
 * indicator and calls autoRefresh. The refresh listener resets mPage and calls getData, which
 * picks the matching view model request. The LiveData observers in initViewModel feed the two
 * adapters and advance mPage and isLoadMore, so paging state is shared between the listener,
 * getData and the observers.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanChannel
import com.torritia.tianding.model.bean.BeanGoods
import com.torritia.tianding.model.bean.result.ResultGoodsList
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.adapter.AdapterGoodsChannelList
import com.torritia.tianding.view.adapter.AdapterGoodsList
import com.torritia.tianding.view.viewmodel.AGoodsListViewModel
import com.torritia.tianding.view.widget.IconTextView
import com.torritia.tianding.view.widget.ToolbarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import me.jessyan.autosize.utils.AutoSizeUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityGoodsList : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Values for mLoadType: LIST_LOAD_ONE requests by mCategoryId, LIST_LOAD_TWO by mKeyWord.
         */
        const val LIST_LOAD_ONE = 0X2000       //按ID加载
        const val LIST_LOAD_TWO = 0X2001       //按关键字

        @JvmStatic
        fun newIndexIntent(context: Context, load: Int, categoryId: Int): Intent {
            val intent = Intent(context, ActivityGoodsList::class.java)
            intent.putExtra("LoadType", load)
            intent.putExtra("CategoryId", categoryId)
            return intent
        }

        @JvmStatic
        fun newIndexIntent(context: Context, load: Int, keyWord: String): Intent {
            val intent = Intent(context, ActivityGoodsList::class.java)
            intent.putExtra("LoadType", load)
            intent.putExtra("KeyWord", keyWord)
            return intent
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_goods_list

    private var mLoadType: Int = LIST_LOAD_ONE
    private var mKeyWord: String = ""
    private var mCategoryId: Int = 0
    private val mViewModel: AGoodsListViewModel by lazy { getViewModel() }
    /**
     * Sort mode: 0 and 1 send no sort fields, 2 sorts retail_price descending, 3 ascending.
     */
    private var mGetType: Int = 0
    /**
     * Next page to request; reset to 1 on refresh or category change, raised in initData only when
     * more rows remain.
     */
    private var mPage: Int = 1
    private var isLoadMore = true
    /**
     * Backing list handed to mAdapter, so the adapter's replaceData and addData act on these rows.
     */
    private val mData = mutableListOf<BeanGoods>()
    private val mChannelData: MutableList<BeanChannel> by lazy { mutableListOf<BeanChannel>() }
    private val mAdapter: AdapterGoodsList by lazy { AdapterGoodsList(this, mData) }
    private val mChannelAdapter: AdapterGoodsChannelList by lazy { AdapterGoodsChannelList(mChannelData) }
    /**
     * Written only by showHideChannel; dispatchTouchEvent and onBackPressedSupport read it.
     */
    private var isChannelShow: Boolean = false
    /**
     * Reused by tabSelectSwift and showHideChannel; each use clones the live layout first, so it
     * carries no edits from an earlier call.
     */
    private lateinit var mConstraintSet: ConstraintSet
    private lateinit var mNoData: View
    private lateinit var mLoading: View
    private lateinit var mErrorLoad: View

    override fun initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.Color_White).statusBarDarkFont(true).init()
        // A missing extra falls back to category mode with category 0.
        mLoadType = intent.getIntExtra("LoadType", LIST_LOAD_ONE)
        // For any other load value, both the category and keyword stay at their defaults, and
        // getData takes the keyword branch.
        when (mLoadType) {
            LIST_LOAD_ONE -> {
                mCategoryId = intent.getIntExtra("CategoryId", 0)
            }
            LIST_LOAD_TWO -> {
                mKeyWord = intent.getStringExtra("KeyWord") ?: ""
            }
        }
        mConstraintSet = ConstraintSet()
        initViewModel()
        findViewById<ToolbarView>(R.id.Activity_GoodsList_Toolbar).setLeftClick {
            finish()
        }
        findViewById<TextView>(R.id.Activity_GoodsList_Tab_Complex).singleClick(this)
        findViewById<TextView>(R.id.Activity_GoodsList_Tab_Sales).singleClick(this)
        findViewById<IconTextView>(R.id.Activity_GoodsList_Tab_Price).singleClick(this)
        findViewById<ImageView>(R.id.Activity_GoodsList_Menu).singleClick(this)
        // Load-more keeps mPage so the next page is fetched; refresh resets it to 1 so initData
        // replaces rows instead of appending.
        findViewById<SmartRefreshLayout>(R.id.Activity_GoodsList_Refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                getData()
            }
        })
        // Three placeholders used in turn as the adapter's empty view: loading at start, no-data
        // for an empty result, error on failure.
        mNoData = getRecyclerViewDefaultLayout(this, findViewById<RecyclerView>(R.id.Activity_GoodsList_RecyclerView), R.layout.recycler_null)
        mLoading = getRecyclerViewDefaultLayout(this, findViewById<RecyclerView>(R.id.Activity_GoodsList_RecyclerView), R.layout.recycler_loading)
        mErrorLoad = getRecyclerViewDefaultLayout(this, findViewById<RecyclerView>(R.id.Activity_GoodsList_RecyclerView), R.layout.recycler_error)
        findViewById<RecyclerView>(R.id.Activity_GoodsList_RecyclerView).layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as BeanGoods
            startActivity(ActivityGoodsDetail.newIndexIntent(this@ActivityGoodsList, item.id))
        }
        mAdapter.setEmptyView(mLoading)
        findViewById<RecyclerView>(R.id.Activity_GoodsList_RecyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.Activity_GoodsList_ChannelRecyclerView).layoutManager = LinearLayoutManager(this)
        // Picking a category switches to category mode even after a keyword search and resets the
        // page. Reusing the complex-tab click sets mGetType to 0 and, through tabSelectSwift,
        // reloads, before the panel closes.
        mChannelAdapter.setOnItemClickListener { adapter, view, position ->
            mCategoryId = mChannelData[position].id ?: 0
            mPage = 1
            mLoadType = LIST_LOAD_ONE
            onClick(findViewById<TextView>(R.id.Activity_GoodsList_Tab_Complex))

            showHideChannel(false)
        }
        findViewById<RecyclerView>(R.id.Activity_GoodsList_ChannelRecyclerView).adapter = mChannelAdapter
        // Triggers onRefresh, which makes the first request.
        findViewById<SmartRefreshLayout>(R.id.Activity_GoodsList_Refresh).autoRefresh()
    }

    private fun initViewModel() {
        // Null results are ignored; each response also refreshes the category list from its
        // filterCategoryList.
        mViewModel.mGoodsListLiveData.observe(this, Observer<ResultGoodsList?> {
            if (it != null) {
                mChannelAdapter.replaceData(it.filterCategoryList)
                // Computed before initData raises mPage. With limit 20 and total 45: page 1 gives
                // 20 < 45, page 2 gives 40 < 45, page 3 gives 60 < 45, which is false, so
                // load-more stops.
                isLoadMore = mPage * it.limit < it.total
                if (it.list.isEmpty()) {
                    // An empty page swaps in the no-data view and leaves the page counter
                    // unchanged. An empty first page also clears the rows of the last query.
                    if (mPage == 1) mAdapter.replaceData(it.list)
                    mAdapter.setEmptyView(mNoData)
                } else {
                    initData(it.list)
                }
            }
        })

        mViewModel.apiLoading.observe(this, Observer<NetLoad> {
            // Only the hide event ends both the refresh and load-more animations.
            if (!it.isShow) {
                findViewById<SmartRefreshLayout>(R.id.Activity_GoodsList_Refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.Activity_GoodsList_Refresh).finishLoadMore()
            }
        })

        // A failure leaves mPage unchanged, so the next pull or load-more asks for the same page
        // again.
        mViewModel.apiException.observe(this, Observer<NetError> { e ->
            Toast.makeText(App.mApplication, e.error.message.toString(), Toast.LENGTH_SHORT).show()

            mAdapter.setEmptyView(mErrorLoad)
        })
    }

    /**
     * Page 1 replaces the rows and later pages append. The page counter advances only while
     * isLoadMore holds, and the same flag switches load-more on or off in the refresh layout.
     */
    private fun initData(data: List<BeanGoods>) {
        if (mPage == 1) {
            mAdapter.replaceData(data)
        } else {
            mAdapter.addData(data)
        }

        if (isLoadMore) {
            mPage++
            findViewById<SmartRefreshLayout>(R.id.Activity_GoodsList_Refresh).setEnableLoadMore(true)
        } else {
            findViewById<SmartRefreshLayout>(R.id.Activity_GoodsList_Refresh).setEnableLoadMore(false)
        }
    }

    /**
     * Colours the tapped tab red and the others dark grey. The price tab's icon follows mGetType:
     * neutral for 0 or 1, descending for 2, ascending for 3. Callers must set mGetType first. The
     * tab indicator is then re-anchored under v with an animated constraint change, and a refresh
     * reloads page 1 with the new sort.
     */
    private fun tabSelectSwift(v: View) {
        findViewById<TextView>(R.id.Activity_GoodsList_Tab_Complex)?.let {
            if (v == findViewById<TextView>(R.id.Activity_GoodsList_Tab_Complex)) {
                (v as TextView).setTextColor(ContextCompat.getColor(this, R.color._FF_E3493D))
            } else {
                it.setTextColor(ContextCompat.getColor(this, R.color._FF_222222))
            }
        }

        findViewById<TextView>(R.id.Activity_GoodsList_Tab_Sales)?.let {
            if (v == findViewById<TextView>(R.id.Activity_GoodsList_Tab_Sales)) {
                (v as TextView).setTextColor(ContextCompat.getColor(this, R.color._FF_E3493D))
            } else {
                it.setTextColor(ContextCompat.getColor(this, R.color._FF_222222))
            }
        }

        findViewById<IconTextView>(R.id.Activity_GoodsList_Tab_Price)?.let {
            if (v == findViewById<IconTextView>(R.id.Activity_GoodsList_Tab_Price)) {
                (v as IconTextView).setMTextColor(ContextCompat.getColor(this, R.color._FF_E3493D))
            } else {
                it.setMTextColor(ContextCompat.getColor(this, R.color._FF_222222))
            }

            when (mGetType) {
                0, 1 -> {
                    it.setMIcon(ContextCompat.getDrawable(this, R.drawable.ic_svg_sort_no_select))
                }
                2 -> {
                    it.setMIcon(ContextCompat.getDrawable(this, R.drawable.ic_svg_sort_select_desc))
                }
                3 -> {
                    it.setMIcon(ContextCompat.getDrawable(this, R.drawable.ic_svg_sort_select_asc))
                }
                else -> {}
            }
        }


        // Cloning the current layout keeps the panel position set by showHideChannel, so only the
        // indicator constraints change.
        mConstraintSet.clone(findViewById<ConstraintLayout>(R.id.Activity_GoodsList_ContentLayout))
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.Activity_GoodsList_ContentLayout))
        mConstraintSet.connect(findViewById<View>(R.id.Activity_GoodsList_TabLineTips).id, ConstraintSet.START, v.id, ConstraintSet.START)
        mConstraintSet.connect(findViewById<View>(R.id.Activity_GoodsList_TabLineTips).id, ConstraintSet.END, v.id, ConstraintSet.END)
        // Pins the indicator's bottom to the tab layout's bottom with a 6 mm margin, converted to
        // pixels by AutoSizeUtils.
        mConstraintSet.connect(findViewById<View>(R.id.Activity_GoodsList_TabLineTips).id, ConstraintSet.BOTTOM, findViewById<View>(R.id.Activity_GoodsList_TabLayout).id, ConstraintSet.BOTTOM, AutoSizeUtils.mm2px(this, 6f))
        mConstraintSet.applyTo(findViewById<ConstraintLayout>(R.id.Activity_GoodsList_ContentLayout))
        findViewById<SmartRefreshLayout>(R.id.Activity_GoodsList_Refresh).autoRefresh()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.Activity_GoodsList_Tab_Complex -> {
                mGetType = 0
                tabSelectSwift(findViewById<TextView>(R.id.Activity_GoodsList_Tab_Complex))
            }
            R.id.Activity_GoodsList_Tab_Sales -> {
                mGetType = 1
                tabSelectSwift(findViewById<TextView>(R.id.Activity_GoodsList_Tab_Sales))
            }
            R.id.Activity_GoodsList_Tab_Price -> {
                // The price tab alternates: from 0 or 1 the first tap gives 2 (descending), the
                // next gives 3, then 2 again.
                mGetType = if (mGetType == 2) 3 else 2
                tabSelectSwift(findViewById<IconTextView>(R.id.Activity_GoodsList_Tab_Price))
            }
            R.id.Activity_GoodsList_Menu -> {
                // The menu button flips the panel between shown and hidden.
                showHideChannel(!isChannelShow)
            }
        }
    }

    /**
     * When shown, the panel's start constraint is cleared and its end is pinned to the parent's
     * end, so it sits against the right edge. When hidden, its end is cleared and its start is
     * pinned to the parent's end, which places it past the right edge. The delayed transition
     * animates the move.
     */
    private fun showHideChannel(b: Boolean) {
        mConstraintSet.clone(findViewById<ConstraintLayout>(R.id.Activity_GoodsList_ContentLayout))
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.Activity_GoodsList_ContentLayout))
        isChannelShow = if (b) {
            mConstraintSet.clear(findViewById<RecyclerView>(R.id.Activity_GoodsList_ChannelRecyclerView).id, ConstraintSet.START)
            mConstraintSet.connect(findViewById<RecyclerView>(R.id.Activity_GoodsList_ChannelRecyclerView).id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            true
        } else {
            mConstraintSet.clear(findViewById<RecyclerView>(R.id.Activity_GoodsList_ChannelRecyclerView).id, ConstraintSet.END)
            mConstraintSet.connect(findViewById<RecyclerView>(R.id.Activity_GoodsList_ChannelRecyclerView).id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END)

            false
        }
        mConstraintSet.applyTo(findViewById<ConstraintLayout>(R.id.Activity_GoodsList_ContentLayout))
    }

    /**
     * Maps the sort mode and load mode to one of six view model requests; an mGetType outside 0..3
     * sends nothing.
     */
    private fun getData() {
        when (mGetType) {
            0, 1 -> {
                if (mLoadType == LIST_LOAD_ONE) {
                    mViewModel.getGoodsListData(mCategoryId, mPage)
                } else {
                    mViewModel.getGoodsListData(mKeyWord, mPage)
                }
            }
            2 -> {
                if (mLoadType == LIST_LOAD_ONE) {
                    mViewModel.getGoodsListData(mCategoryId, mPage, "retail_price", "desc")
                } else {
                    mViewModel.getGoodsListData(mKeyWord, mPage, "retail_price", "desc")
                }
            }
            3 -> {
                if (mLoadType == LIST_LOAD_ONE) {
                    mViewModel.getGoodsListData(mCategoryId, mPage, "retail_price", "asc")
                } else {
                    mViewModel.getGoodsListData(mKeyWord, mPage, "retail_price", "asc")
                }
            }
        }
    }

    /**
     * 点击分类列表等外部监听
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While the panel is open, a touch left of its left edge or above its top closes it and
        // returns true, so that touch goes no further.
        if (isChannelShow && ev != null) {
            if (ev.x <= findViewById<RecyclerView>(R.id.Activity_GoodsList_ChannelRecyclerView).left) {
                showHideChannel(false)
                return true
            }
            if (ev.y <= findViewById<RecyclerView>(R.id.Activity_GoodsList_ChannelRecyclerView).top) {
                showHideChannel(false)
                return true
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Back closes an open panel first; only a second press leaves the screen.
     */
    override fun onBackPressedSupport() {
        if (isChannelShow) {
            showHideChannel(false)
        } else {
            super.onBackPressedSupport()
        }
    }
}
