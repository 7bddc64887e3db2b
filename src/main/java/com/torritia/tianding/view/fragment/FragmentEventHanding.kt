/*
 * Task tab screen that shows either a login prompt or a three-page task pager, depending on
 * whether a user is logged in. It observes the shared login state. Each non-null value rebuilds
 * the page list and a new pager adapter. A null value shows the login group again and removes the
 * pages and tabs. The login button opens the login activity.
 */
package com.torritia.tianding.view.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.R
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseFragment
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.view.activity.ActivityLogin

class FragmentEventHanding : BaseFragment() {
    /**
     * Page fragments in tab order; the adapter reads from this list, so it must hold one entry per
     * TITLE.
     */
    private val mFragmentList = mutableListOf<FragmentTaskList>()

    companion object {
        // Tab titles; their order must match the order of pages added in initFragment.
        val TITLE = arrayOf("可接订单", "处理中", "已完成")
        fun newInstance(index: Int): FragmentEventHanding {
            val fragment = FragmentEventHanding()
            val argument = Bundle()
            argument.putInt("Index", index)
            fragment.arguments = argument
            return fragment
        }
    }

    override fun initView() {
        // Bound to this fragment's lifecycle. Every non-null emission, even a repeated one, runs
        // initFragment and initViewPage again.
        mAppViewModel.mIsLogin.observe(this, Observer<BeanUserAbout> {
            if (it != null) {
                requireView().findViewById<Group>(R.id.Fragment_EventHandling_LoginGroup).visibility =
                    View.GONE
                // The list must be filled before the adapter is set, because setupWithViewPager
                // asks the adapter for its pages at once.
                initFragment()
                initViewPage()

            } else {
                requireView().findViewById<Group>(R.id.Fragment_EventHandling_LoginGroup).visibility =
                    View.VISIBLE
                // The adapter is left attached here, so the list is emptied without the pager
                // being detached.
                mFragmentList.clear()
                requireView().findViewById<TabLayout>(R.id.Fragment_EventHandling_TabLayout)
                    .removeAllTabs()
            }
        })
        //登录
        requireView().findViewById<View>(R.id.Fragment_EventHandling_LoginLayout).singleClick(800) {
            // mContext!! throws if the fragment has no context when the click arrives.
            startActivity(ActivityLogin.newIndexIntent(mContext!!))
        }
    }

    private fun initFragment() {
        // Clearing first keeps a repeat login emission from growing the list to six pages behind
        // three titles.
        mFragmentList.clear()
        requireView().findViewById<TabLayout>(R.id.Fragment_EventHandling_TabLayout).removeAllTabs()

        // Each number is passed to FragmentTaskList as is; the three calls line up with TITLE
        // indexes 0, 1 and 2.
        mFragmentList.add(FragmentTaskList.newInstance(32784))
        mFragmentList.add(FragmentTaskList.newInstance(32816))
        mFragmentList.add(FragmentTaskList.newInstance(32832))

    }

    private fun initViewPage() {
        requireView().findViewById<ViewPager>(R.id.Fragment_EventHandling_ViewPager).apply {
            // Behavior 0 is the legacy setUserVisibleHint mode of FragmentPagerAdapter.
            adapter = object : FragmentPagerAdapter(childFragmentManager, 0) {
                override fun getItem(position: Int): Fragment {
                    return mFragmentList[position]
                }

                override fun getCount(): Int {
                    // The count comes from TITLE, not from mFragmentList, so getItem would fail
                    // with an index error if the list held fewer than three pages.
                    return TITLE.size
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return TITLE[position]
                }
            }
            // With three pages, a limit of 2 keeps every page alive from any position. For
            // example, from page 0 both page 1 and page 2 are within two steps, so tab switches do
            // not recreate them.
            offscreenPageLimit = 2
        }
        // Creates one tab per adapter page, using getPageTitle for the labels.
        requireView().findViewById<TabLayout>(R.id.Fragment_EventHandling_TabLayout)
            .setupWithViewPager(
                requireView().findViewById<ViewPager>(R.id.Fragment_EventHandling_ViewPager)
            )
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Runs each time this fragment becomes visible, setting a white status bar with dark
        // icons.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.Color_White)
            .statusBarDarkFont(true)
            .init()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_event_handling
    }
}
