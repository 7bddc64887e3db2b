/*
 * Shows a user's orders as five swipeable tabs, one FragmentOrder per entry in TITLE, and opens on
 * the tab index passed in the launching intent. initView sets things up in a fixed order: it
 * builds the fragment list, then attaches a pager adapter that reads from that list, then selects
 * the starting page, and last registers the view-model observers. Each order-action LiveData event
 * raises "upload" flags on the shared AOrderViewModel for the tabs whose content that action
 * changes.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import com.torritia.tianding.R
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.fragment.FragmentOrder
import com.torritia.tianding.view.viewmodel.AOrderViewModel
import kotlinx.android.synthetic.main.activity_order.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityOrder : BaseActivity() {


    companion object {

        /**
         * Tab labels, one per page: their count drives both the fragment list size and the adapter
         * count.
         */
        val TITLE = arrayOf("全部", "待付款", "待发货", "待收货", "已完成")

        /**
         * Callers pass the tab to open: 0 is the first title, 4 the last.
         */
        @JvmStatic
        fun newIndexIntent(context: Context, jumpIndex: Int): Intent {
            return Intent(context, ActivityOrder::class.java).apply {
                putExtra("JumpIndex", jumpIndex)
            }
        }
    }

    /**
     * Falls back to 0, the first tab, when the intent has no "JumpIndex" extra; ViewPager clamps
     * indexes outside 0..4.
     */
    private var mJumpIndex = 0

    private val mViewModel: AOrderViewModel by lazy { getViewModel<AOrderViewModel>() }

    private val mFragmentList = mutableListOf<FragmentOrder>()

    override fun initView() {
        mJumpIndex= intent.getIntExtra("JumpIndex", 0)
        Activity_Order_Toolbar.setLeftClick { finish() }
        initFragment()
        initViewPage()
        // Must run after initViewPage, because an index set before the adapter exists has no page
        // to select.
        Activity_Order_ViewPager.currentItem = mJumpIndex

        initViewModel()
    }

    private fun initFragment() {
        // Clearing first keeps the list at exactly TITLE.size entries if this runs again, so
        // getItem(position) stays aligned with getCount.
        mFragmentList.clear()
        Activity_Order_TabLayout.removeAllTabs()
        TITLE.forEachIndexed { index, _ ->
            mFragmentList.add(FragmentOrder.newInstance(index))
        }
    }

    private fun initViewPage() {

        // Legacy behavior, where fragments get setUserVisibleHint calls as the selected page
        // changes.
        Activity_Order_ViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getItem(position: Int): Fragment {
                // Returns the pre-built instance rather than creating one, so each position maps
                // to the fragment made for that index.
                return mFragmentList[position]
            }

            override fun getCount(): Int {
                return TITLE.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return TITLE[position]
            }
        }
        // With five pages, a limit of 4 keeps every tab's fragment alive, so switching tabs does
        // not recreate them.
        Activity_Order_ViewPager.offscreenPageLimit = 4
        Activity_Order_TabLayout.setupWithViewPager(Activity_Order_ViewPager)
    }


    private fun initViewModel() {
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)
        // Cancelling affects the "all" and awaiting-payment lists.
        mViewModel.mCancelLiveData.observe(this, Observer {
            mViewModel.mAllUploadLiveData.value = true
            mViewModel.mWaitPayUploadLiveData.value = true
        })

        mViewModel.mReceiveLiveData.observe(this, Observer {
            mViewModel.mAllUploadLiveData.value = true
            mViewModel.mWaitReceiveUploadLiveData.value = true
            mViewModel.mWaitEvaluationUploadLiveData.value = true
        })

        mViewModel.mDeleteLiveData.observe(this, Observer {
            mViewModel.mAllUploadLiveData.value = true
            mViewModel.mWaitEvaluationUploadLiveData.value = true
        })

        mViewModel.mRefundLiveData.observe(this, Observer {
            mViewModel.mAllUploadLiveData.value = true
            mViewModel.mWaitSendUploadLiveData.value = true
        })

        // Listens on the app-wide view model from BaseActivity, so deletions raised outside this
        // screen also refresh these tabs.
        mAppViewModel.mOrderDeleteLiveData.observe(this, Observer {
            mViewModel.mAllUploadLiveData.value = true
            mViewModel.mWaitReceiveUploadLiveData.value = true
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }
}
