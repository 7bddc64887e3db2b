/*
 * Shows goods categories in a linked two-pane LinkageRecyclerView and scrolls to the group the
 * caller picked. newIndexIntent stores that position under "ClickIndex", and initView reads it
 * back. initView then registers observers in initViewModel and asks the ViewModel for the category
 * data. Each emission of category data rebuilds the lists through channelDataBuild and scrolls
 * again to the stored position. Loading state toggles the loading dialog, and errors are shown as
 * a toast.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.kunminx.linkage.LinkageRecyclerView
import com.kunminx.linkage.manager.RecyclerViewScrollHelper
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.other.ChannelGroupedItemData
import com.torritia.tianding.view.adapter.other.AdapterElemeChannelGroup
import com.torritia.tianding.view.adapter.other.AdapterElemeChannelItem
import com.torritia.tianding.view.viewmodel.AGoodsChannelViewModel
import com.torritia.tianding.view.widget.ToolbarView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Describe:商品类别
 */
class ActivityGoodsChannel : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_goods_channel

    //点击的位置
    private var mClickPosition: Int = 0

    //商品类别ViewModel
    private val mViewModel: AGoodsChannelViewModel by lazy {
        // Resolved through Koin the first time it is accessed.
        getViewModel<AGoodsChannelViewModel>()
    }

    /**
     * If the intent lacks "ClickIndex", the position defaults to 0, which is the first group.
     */
    override fun initView() {

        //获取点击的位置
        mClickPosition = intent.getIntExtra("ClickIndex", 0)

        //设置状态栏
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.Color_White)
            .init()

        //绑定标题栏返回按钮
        findViewById<ToolbarView>(R.id.Activity_GoodsChannel_Toolbar).setLeftClick { finish() }

        initViewModel()

        //获取商品类目数据
        mViewModel.getChannelData()
    }

    private fun initViewModel() {

        //观察商品类目数据
        mViewModel.mGoodsChannelLiveData.observe(this) {
            channelDataBuild(it)
        }

        //显示加载框
        mViewModel.apiLoading.observe(this) {
            // The loading dialog follows the isShow flag of each loading event.
            if (it.isShow) showLoading() else hideLoading()
        }

        //显示错误信息
        mViewModel.apiException.observe(this) {
            // Uses the application context so the toast does not hold a reference to this
            // activity.
            Toast.makeText(App.mApplication, it.error.message.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 商品类目构建
     */
    private fun channelDataBuild(data: List<ChannelGroupedItemData>) {
        // Feeds the same data list to both panes, with one adapter for group entries and one for
        // items.
        findViewById<LinkageRecyclerView>(R.id.Activity_GoodsChannel_LinkageRecyclerView)
            .init(data, AdapterElemeChannelGroup(), AdapterElemeChannelItem())

        // Switches the secondary pane to a grid layout.
        findViewById<LinkageRecyclerView>(R.id.Activity_GoodsChannel_LinkageRecyclerView)
            .setGridMode(true)

        //获取RecyclerView
        val mRvSecondary = findViewById<LinkageRecyclerView>(R.id.Activity_GoodsChannel_LinkageRecyclerView)
            .javaClass.getDeclaredField("mRvSecondary").apply {
                // Reflection reads the private field mRvSecondary declared on
                // LinkageRecyclerView's own class, because the scroll helper needs the secondary
                // RecyclerView itself. If the library lacks that field, getDeclaredField throws
                // NoSuchFieldException. The scroll target is the value at index mClickPosition in
                // headerPositions, so a ClickIndex of 2 scrolls to the third entry, and an index
                // past the end throws.
                isAccessible = true
            }.get(findViewById<LinkageRecyclerView>(R.id.Activity_GoodsChannel_LinkageRecyclerView)) as RecyclerView

        //平滑跳转至指定位置
        RecyclerViewScrollHelper.smoothScrollToPosition(
            mRvSecondary, -1, findViewById<LinkageRecyclerView>(R.id.Activity_GoodsChannel_LinkageRecyclerView)
                .headerPositions[mClickPosition]
        )
    }

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context, position: Int): Intent {
            val intent = Intent(context, ActivityGoodsChannel::class.java)
            // The key must match the one initView reads, or the position falls back to 0.
            intent.putExtra("ClickIndex", position)
            return intent
        }
    }
}
