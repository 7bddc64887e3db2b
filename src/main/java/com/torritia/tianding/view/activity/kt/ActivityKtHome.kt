/*
 * Hosts three tabbed pages. initView wires the toolbar's back action, and initFragment builds one
 * fragment per TITLE entry. initViewPage then gives that list to a ViewPager linked to the
 * TabLayout. TITLE sets both the page count and the tab labels, so mFragmentList must hold at
 * least TITLE.size fragments.
 */
package com.torritia.tianding.view.activity.kt

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.torritia.tianding.R
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.widget.ToolbarView

class ActivityKtHome : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_kt_home

    //此处是伴生对象
    companion object {

        val TITLE = arrayOf("关于凯途", "培训报名", "视频学习")

        @JvmStatic
        fun newIndexIntent(context: Context): Intent =
            Intent(context, ActivityKtHome::class.java)

    }


    private val mFragmentList = ArrayList<Fragment>()


    override fun initView() {

        findViewById<ToolbarView>(R.id.Activity_kt_Toolbar)
            .setLeftClick { finish() }

        // Must run before initViewPage, because getItem indexes mFragmentList for positions 0
        // until TITLE.size.
        initFragment()

        initViewPage()

    }

    private fun initFragment() {

        // Clearing first keeps a repeated call from appending a second set of fragments or tabs.
        mFragmentList.clear()
        findViewById<TabLayout>(R.id.Activity_kt_TabLayout).removeAllTabs()

        for (i in TITLE.indices) {
            val fragment = FragmentKt2 .newInstance()
            mFragmentList.add(fragment)
        }

    }

    private fun initViewPage() {

        findViewById<ViewPager>(R.id.Activity_kt_ViewPager).run {

            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed, and
            // the others stay started.
            adapter = object : FragmentPagerAdapter(
                supportFragmentManager,
                BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {

                override fun getItem(position: Int): Fragment = mFragmentList[position]

                override fun getCount(): Int = TITLE.size

                override fun getPageTitle(position: Int): CharSequence? = TITLE[position]
            }

            // The limit counts pages on each side of the current one, so all three pages stay
            // alive while swiping.
            offscreenPageLimit = 3

            this@ActivityKtHome.findViewById<TabLayout>(R.id.Activity_kt_TabLayout).setupWithViewPager(this)

        }


    }


}
