/*
 * Shows one goods item's detail screen. A pull-to-refresh asks AGoodsDetailViewModel for the
 * detail, and LiveData observers then fill the banner, name, HTML detail, brand, comment count,
 * favorite state and spec list. A popup lets the user pick a spec, and that choice drives the
 * price, stock, add-to-cart and buy requests. mFormatList, mSelectPosition, mDefaultPrice and
 * isCollect are shared between the observers, the popups and onClick. initView must register
 * listeners and observers before it calls autoRefresh, because autoRefresh starts the first load.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import cn.bingoogolapple.bgabanner.BGABanner

import com.coorchice.library.SuperTextView
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWebView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.response.ResponseAddCart
import com.torritia.tianding.model.bean.response.ResponseCollect
import com.torritia.tianding.model.bean.result.ResultGoodsDetail
import com.torritia.tianding.view.viewmodel.AGoodsDetailViewModel
import com.torritia.tianding.view.widget.TipsShowView
import com.torritia.tianding.view.widget.popup.PopupComment
import com.torritia.tianding.view.widget.popup.PopupGoodsFormat
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

import me.jessyan.autosize.AutoSizeCompat

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Routes every tappable view through its own onClick, and gets its layout and lifecycle hooks from
 * BaseActivity via getLayoutId and initView.
 */
class ActivityGoodsDetail : BaseActivity(), View.OnClickListener {

    /**
     * Resolved lazily through Koin on first access, which happens in initViewModel during
     * initView.
     */
    private val mViewModel by lazy { getViewModel<AGoodsDetailViewModel>() }
    /**
     * Read from the "GoodsId" extra that newIndexIntent writes, and stays 0 when the extra is
     * absent.
     */
    private var mGoodsId: Int = 0

    /**
     * Refilled on each detail emission. The format popup is built with this same list instance, so
     * clearing and adding here changes what the popup shows.
     */
    private val mFormatList = ArrayList<ResultGoodsDetail.Product>()     //商品规格列表数据

    /**
     * Index into mFormatList that is read by initFormatAbout, add-to-cart and buy. Only the
     * popup's onComplete changes it; a reload of the list does not reset it.
     */
    internal var mSelectPosition = 0                                        //选中

    /**
     * counterPrice from the detail, shown struck through after the selected product's price.
     */
    private var mDefaultPrice = 0f                                        //商品默认价格

    /**
     * Built on the first tap of the spec row. onComplete stores the chosen index, then redraws the
     * spec, price and stock.
     */
    private val mPopupGoodsFormat by lazy {
        PopupGoodsFormat(this,
            mFormatList,
            object : PopupGoodsFormat.PopupGoodsFormatListener {
                override fun onComplete(position: Int) {
                    mSelectPosition = position
                    initFormatAbout()
                }
            })
    }

    /**
     * Comment list popup, whose data is replaced on each tap of the comment row before it is
     * shown.
     */
    private val mPopupComment by lazy { PopupComment(this) }
    /**
     * Wrapper that XPopup builds once in initView, so later taps only call show.
     */
    private var mXPopup: BasePopupView? = null

    /**
     * Starts from the server's userHasCollect, where 1 means collected, and flips locally each
     * time a collect request reports success.
     */
    private var isCollect = false


    override fun initView() {
        mGoodsId = intent.getIntExtra("GoodsId", 0)
        // Draws the content under a transparent status bar with dark icons; setTitleBar then pads
        // the toolbar and title bar so they sit below it.
        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .init()
        ImmersionBar.setTitleBar(this, findViewById<Toolbar>(R.id.Activity_GoodsDetail_Toolbar))
        ImmersionBar.setTitleBar(this, findViewById<ConstraintLayout>(R.id.Activity_GoodsDetail_TitleBar))

        // Listeners and observers must exist before autoRefresh below, or the first load's results
        // and refresh callback would be missed.
        initViewListener()
        initViewModel()

        mXPopup = XPopup.Builder(this).asCustom(mPopupComment)

        // Triggers the onRefresh listener registered in initViewListener, which issues the first
        // detail request.
        findViewById<SmartRefreshLayout>(R.id.Activity_GoodsDetail_RefreshLayout).autoRefresh()

    }

    private fun initViewListener() {
        findViewById<AppBarLayout>(R.id.Activity_GoodsDetail_AppBarLayout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // Collapse fraction from 0 (fully expanded) to 1 (fully collapsed). For
                    // example, offset -150 with a scroll range of 300 gives 0.5: the toolbar and
                    // title are half opaque, and the back button's round background is half faded.
                    val total = Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange

                    val toolbar = findViewById<Toolbar>(R.id.Activity_GoodsDetail_Toolbar)
                    toolbar.alpha = total

                    val title = findViewById<TextView>(R.id.Activity_GoodsDetail_Title)
                    title.alpha = total

                    val back = findViewById<View>(R.id.Activity_GoodsDetail_BackBackground)
                    back.alpha = 1 - total

                    // The icon and the button colors switch only at the exact ends of the range.
                    // Offsets in between keep whichever style was set last.
                    if (total == 0.0f) {
                        findViewById<ImageView>(R.id.Activity_GoodsDetail_Back)
                            .setImageResource(R.drawable.ic_svg_back_white)

                        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_Custom)
                            .solid = Color.parseColor("#80000000")
                        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_Custom)
                            .setTextColor(Color.parseColor("#ffffff"))

                    } else if (total == 1.0f) {
                        findViewById<ImageView>(R.id.Activity_GoodsDetail_Back)
                            .setImageResource(R.drawable.ic_svg_back_black)

                        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_Custom)
                            .solid = Color.parseColor("#00000000")
                        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_Custom)
                            .setTextColor(Color.parseColor("#222222"))
                    }
                }
            })

        findViewById<SmartRefreshLayout>(R.id.Activity_GoodsDetail_RefreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Every refresh reloads the detail. The cart count is fetched only when logged
                    // in and the shared app-level count is still null; when logged out, the badge
                    // is hidden.
                    mViewModel.getGoodsDetail(mGoodsId)
                    if (mAppViewModel.mIsLogin.value != null) {
                        if (mAppViewModel.mCartCountLiveData.value == null) {
                            mViewModel.cartCount(mAppViewModel.mCartCountLiveData)
                        }
                    } else {
                        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_CarNumber).visibility =
                            View.GONE
                    }
                }
            })

        findViewById<BGABanner>(R.id.Activity_GoodsDetail_BGABanner)
            .setAdapter(object : BGABanner.Adapter<ImageView, String> {
                // Each banner page loads its gallery URL with Glide, using the same color as both
                // placeholder and error image.
                override fun fillBannerItem(
                    banner: BGABanner?,
                    view: ImageView,
                    model: String?,
                    position: Int
                ) {
                    GlideApp.with(this@ActivityGoodsDetail).load(model)
                        .placeholder(R.color._FF_707070).error(R.color._FF_707070).fitCenter()
                        .into(view)
                }
            })

        // All of these clicks funnel into onClick, which dispatches on the view id.
        findViewById<ImageView>(R.id.Activity_GoodsDetail_Back).singleClick(this)
        findViewById<TipsShowView>(R.id.Activity_GoodsDetail_GoodsType).singleClick(this)
        findViewById<TipsShowView>(R.id.Activity_GoodsDetail_GoodsComment).singleClick(this)
        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_AddCar).singleClick(this)
        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_Buy).singleClick(this)
        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_Home).singleClick(this)
        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_Cart).singleClick(this)
        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_Favorite).singleClick(this)
        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_Custom).singleClick(this)
    }

    private fun initViewModel() {
        mViewModel.mGoodsDetailLiveData.observe(this, Observer {
            // The first successful emission reveals the scroll content and the bottom button bar.
            // The no-data view is hidden on every success.
            if (findViewById<NestedScrollView>(R.id.Activity_GoodsDetail_NestedScrollView).visibility ==
                View.GONE
            ) {
                findViewById<NestedScrollView>(R.id.Activity_GoodsDetail_NestedScrollView).visibility =
                    View.VISIBLE
                findViewById<CardView>(R.id.Activity_GoodsDetail_BottomButton).visibility =
                    View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.Activity_GoodsDetail_NoData).visibility =
                View.GONE
            // setData receives the gallery URL list as models with no tips text, and
            // fillBannerItem renders each one.
            it.info?.gallery?.let {
                findViewById<BGABanner>(R.id.Activity_GoodsDetail_BGABanner).setData(it, null)
            }
            it.info?.let { info ->
                findViewById<TextView>(R.id.Activity_GoodsDetail_GoodsName).text = info.name

                //详情数据
                info.detail?.let { it1 ->
                    //格式化HTML
                    findViewById<AgentWebView>(R.id.Activity_GoodsDetail_WebView)
                        .loadData(initDetailHtml(it1), "text/html", "UTF-8")
                }

                //规格数据
                mFormatList.clear()
                // The spec list is rebuilt only when info is present. With a null info, the
                // previous entries stay in place.
                if (it.productList.isNotEmpty()) {
                    mFormatList.addAll(it.productList)
                }
            }
            it.brand?.let {
                findViewById<TextView>(R.id.Activity_GoodsDetail_BrandName).text = it.name
                findViewById<TextView>(R.id.Activity_GoodsDetail_BrandDesc).text = it.desc
            }

            // Comment row label built from the total comment count.
            findViewById<TipsShowView>(R.id.Activity_GoodsDetail_GoodsComment)
                .mTipsString = String.format("评论(" + it.comment.count + ")")

            //是否收藏
            isCollect = it.userHasCollect == 1
            collect(isCollect)

            //默认规格
            mDefaultPrice = it.info?.counterPrice ?: 0f
            // Draws the spec only when the kept index still fits the new list. For example, three
            // products with index 0 draw the first one, while an empty list skips drawing.
            if (mSelectPosition < mFormatList.size) {
                initFormatAbout()
            }
        })
        // A true result means the server toggled the favorite. The local flag flips, and the
        // app-level LiveData tells other screens that favorites changed.
        mViewModel.mCollectLiveData.observe(this, Observer {
            if (it) {
                isCollect = !isCollect
                collect(isCollect)
                //通知收藏数据已变更
                mAppViewModel.mUploadCollectLiveData.value = true
            }
        })
        // The fast-add response is handed straight to the order creation screen.
        mViewModel.mFastAddCartLiveData.observe(this, Observer {
            startActivity(ActivityCreateOrder.newIndexIntent(this, it))
        })

        // The badge shows only for counts above 0. A null or 0 count hides it and resets the text
        // to "0".
        mAppViewModel.mCartCountLiveData.observe(this, Observer {
            if (it != null && it > 0) {
                findViewById<SuperTextView>(R.id.Activity_GoodsDetail_CarNumber).visibility =
                    View.VISIBLE
                findViewById<SuperTextView>(R.id.Activity_GoodsDetail_CarNumber)
                    .text = it.toString()
            } else {
                findViewById<SuperTextView>(R.id.Activity_GoodsDetail_CarNumber).visibility =
                    View.GONE
                findViewById<SuperTextView>(R.id.Activity_GoodsDetail_CarNumber)
                    .text = "0"
            }
        })

        // During a pull-refresh the refresh header already acts as the indicator, so the loading
        // dialog is skipped. When the request ends, the refresh is finished instead of the dialog
        // being hidden.
        mViewModel.apiLoading.observe(this, Observer {
            if (it.isShow) {
                if (!findViewById<SmartRefreshLayout>(R.id.Activity_GoodsDetail_RefreshLayout).isRefreshing) {
                    showLoading()
                }
            } else {
                if (!findViewById<SmartRefreshLayout>(R.id.Activity_GoodsDetail_RefreshLayout).isRefreshing) {
                    hideLoading()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.Activity_GoodsDetail_RefreshLayout).finishRefresh()
                }
            }
        })
        // The no-data view appears only if content was never shown. A failed refresh after an
        // earlier success keeps the old content and just shows the toast.
        mViewModel.apiException.observe(this, Observer {
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT)
                .show()
            if (findViewById<NestedScrollView>(R.id.Activity_GoodsDetail_NestedScrollView).visibility ==
                View.GONE
            ) {
                findViewById<LinearLayout>(R.id.Activity_GoodsDetail_NoData).visibility =
                    View.VISIBLE
            }
        })
    }

    /**
     * Shows the favorite state by switching the button's text color and icon between the selected
     * and unselected resources.
     */
    private fun collect(collect: Boolean) {
        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_Favorite)
            .setTextColor(
                ContextCompat.getColor(
                    this,
                    if (collect) R.color._FF_E3493D else R.color._FF_464646
                )
            )
        findViewById<SuperTextView>(R.id.Activity_GoodsDetail_Favorite)
            .setDrawable(ContextCompat.getDrawable(
            this,
            if (collect) R.drawable.ic_svg_favorite_select
            else R.drawable.ic_svg_favorite_select_no
        ))
    }

    /**
     * 规格其他选项
     */
    internal fun initFormatAbout() {
        //商品样式
        findViewById<TipsShowView>(R.id.Activity_GoodsDetail_GoodsType)
            .mContentString = mFormatList[mSelectPosition].specifications[0]

        //商品价格
        findViewById<TextView>(R.id.Activity_GoodsDetail_GoodsPrice)
            .text = SpanUtils(this, String.format("¥%s  ¥%s",
            mFormatList[mSelectPosition].price, mDefaultPrice
        ))
            .last(String.format("¥%s", mDefaultPrice))
            .size(24)
            .textColor(R.color._FF_9c9c9c)
            .strikethrough()

        //库存
        findViewById<TextView>(R.id.Activity_GoodsDetail_GoodsStock).text =
            String.format("库存：" + mFormatList[mSelectPosition].number)

    }

    //格式化详情HTML
    private fun initDetailHtml(html: String): String {
        // Keeps only the first URL-like token found in the detail HTML and renders it as a single
        // width-limited image. For example, HTML holding two img tags shows only the first src.
        var imgUrl = ""
        val pMatcher =
            Pattern.compile("[a-zA-z]+://[^\\s\"'<>]*").matcher(html)
        if (pMatcher.find()) {
            imgUrl = pMatcher.group()
            imgUrl = imgUrl.replace("'\"'", "")
        }
        // When no URL is found, a fixed text paragraph is returned in place of an image.
        return if (imgUrl.isNotEmpty())
            "<p><img style=\"max-width:100%;height:auto;display:inline-block;\" src=\"$imgUrl\" alt=\"\"></p>"
        else "<p>详情加载错误</p>"
    }


    override fun onClick(v: View?) {
        // Dispatches on the id of the clicked view; ids not listed here are ignored.
        when (v?.id) {
            R.id.Activity_GoodsDetail_Back -> {
                finish()
            }
            R.id.Activity_GoodsDetail_GoodsType -> {
                // The spec popup opens only when the loaded detail has at least one product.
                if (mFormatList.size == 0) return
                mPopupGoodsFormat.show(
                    findViewById<SmartRefreshLayout>(R.id.Activity_GoodsDetail_RefreshLayout),
                    mSelectPosition
                )
            }
            R.id.Activity_GoodsDetail_GoodsComment -> {
                // Uses the most recently loaded detail's comments, refilling the popup before
                // showing it.
                val comment = mViewModel.mGoodsDetailLiveData.value?.comment
                comment!!.data?.let {
                    mPopupComment.replaceData(it.toMutableList())
                }
                mXPopup?.show()
            }
            R.id.Activity_GoodsDetail_Home -> {
                startActivity(ActivityMain.newIndexIntent(this))
            }
            R.id.Activity_GoodsDetail_Cart -> {
                // A logged-out tap on the cart opens login and also closes this screen.
                if (mAppViewModel.mIsLogin.value != null) {
                    startActivity(ActivityCartDetail.newIndexIntent(this))
                } else {
                    startActivity(ActivityLogin.newIndexIntent(this))
                    finish()
                }
            }
            R.id.Activity_GoodsDetail_Favorite -> {
                if (mAppViewModel.mIsLogin.value != null) {
                    // Sends the logged-in user's id, 0 and the goods id. The outcome arrives
                    // through mCollectLiveData.
                    mViewModel.addOrDeleteCollect(ResponseCollect(
                        mAppViewModel.mIsLogin.value!!.mLoginData.userId.toInt(), 0, mGoodsId
                    ))
                } else {
                    startActivity(ActivityLogin.newIndexIntent(this))
                }
            }
            R.id.Activity_GoodsDetail_AddCar -> {
                //添加购物车
                mViewModel.addCart(
                    mAppViewModel.mCartCountLiveData,
                    ResponseAddCart(
                        mGoodsId,
                        mFormatList[mSelectPosition].id, 1
                    )
                )
            }
            R.id.Activity_GoodsDetail_Buy -> {
                //立即购买
                mViewModel.fastAddCart(
                    ResponseAddCart(
                        mGoodsId,
                        mFormatList[mSelectPosition].id, 1
                    )
                )
            }
        }
    }

    //AutoSize 屏幕密度适配
    override fun getResources(): Resources {
        // Applies AutoSize's density conversion to the resources on every call, so views always
        // measure with the adapted density.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        return super.getResources()
    }

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    override fun getLayoutId() = R.layout.activity_goods_detail

    companion object {

        @JvmStatic
        fun newIndexIntent(context: Context, mGoodsId: Int): Intent {
            val mIntent = Intent(context, ActivityGoodsDetail::class.java)
            mIntent.putExtra("GoodsId", mGoodsId)
            return mIntent
        }

    }
}
