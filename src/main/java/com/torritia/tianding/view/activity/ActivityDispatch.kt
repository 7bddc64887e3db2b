/*
 * Hosts three FragmentTaskList pages in a ViewPager whose tabs come from a TabLayout. initView
 * wires the back button, then calls initFragment before initViewPage, because the adapter's
 * getItem reads mFragmentList by index. The page count is taken from TITLE, so TITLE and
 * mFragmentList must hold the same number of entries in the same order.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.torritia.tianding.R
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.fragment.FragmentTaskList
import com.torritia.tianding.view.widget.ToolbarView

/**
 * Describe:派单管理页
 */
class ActivityDispatch : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_dispatch

    /**
     * Filled by initFragment and read by the adapter; entry i is shown as page i under TITLE[i].
     */
    private val mFragmentList: MutableList<FragmentTaskList> = ArrayList()
    override fun initView() {

        //绑定标题栏返回按钮
        findViewById<ToolbarView>(R.id.Activity_Dispatch_Toolbar).setLeftClick { finish() }

        initFragment()

        initViewPage()
    }

    private fun initFragment() {
        // Clearing the list and the tabs first lets initFragment run again without appending
        // duplicate pages.
        mFragmentList.clear()
        findViewById<TabLayout>(R.id.Activity_Dispatch_TabLayout).removeAllTabs()

        // The argument passed to newInstance is the only difference between the pages, and the
        // order of these adds sets the page order.
        mFragmentList.add(FragmentTaskList.newInstance(32800))
        mFragmentList.add(FragmentTaskList.newInstance(32817))
        mFragmentList.add(FragmentTaskList.newInstance(32833))

    }

    private fun initViewPage() {
        findViewById<ViewPager>(R.id.Activity_Dispatch_ViewPager).apply {
            // With this behavior flag, fragments learn whether they are visible through
            // setUserVisibleHint.
            adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

                override fun getItem(position: Int): Fragment = mFragmentList[position]

                // The count comes from TITLE rather than from mFragmentList, so adding a page
                // means updating both.
                override fun getCount(): Int = TITLE.size

                override fun getPageTitle(position: Int): CharSequence = TITLE[position]

            }

            //设置预加载
            findViewById<ViewPager>(R.id.Activity_Dispatch_ViewPager).offscreenPageLimit = 2

            //绑定TabLayout
            this@ActivityDispatch.findViewById<TabLayout>(R.id.Activity_Dispatch_TabLayout).setupWithViewPager(
                findViewById<ViewPager>(R.id.Activity_Dispatch_ViewPager)
            )

        }
    }

    companion object {

        /**
         * Tab titles, matched by index to the fragments added in initFragment.
         */
        val TITLE = arrayOf("派单中", "处理中", "已结束")

        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityDispatch::class.java)
        }
    }
}
