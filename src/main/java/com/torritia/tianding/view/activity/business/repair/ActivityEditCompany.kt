/*
 * Shows the signed-in user's companies in a pull-to-refresh list, where each row can be edited,
 * deleted, given a new entry, or opened to list its vehicles and drivers. The company list and a
 * row's sub-list both come from the same view-model call, getMotorcadeList, and arrive on one
 * LiveData. Because of that, isCompany and isCart must be set before each request so the reply
 * goes either to the page adapter or to a popup. A refresh runs on every onResume, so returning
 * from ActivityAddCompanyOrDriver reloads the list, and a confirmed delete also refreshes once
 * deleteInformation reports back. Both popups dim the window to half alpha while open and restore
 * it on dismiss.
 */
package com.torritia.tianding.view.activity.business.repair

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.setBackgroundAlpha
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList
import com.torritia.tianding.view.adapter.AdapterDialogStringList
import com.torritia.tianding.view.viewmodel.ACreateRepairViewModel
import com.torritia.tianding.view.widget.ToolbarView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivityEditCompany : BaseActivity() {
    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityEditCompany::class.java)
        }
    }

    /**
     * Created on first use, so the observers in initViewModel and the refresh listener share one
     * instance.
     */
    private val mViewModel: ACreateRepairViewModel by lazy { getViewModel<ACreateRepairViewModel>() }
    private var isLoadMore = true
    /**
     * After any request, exactly one of isCompany and isCart is true. The list observer ignores a
     * reply when both are false, which is their state until the first refresh.
     */
    private var isCompany = false
    private var isCart = false
    /**
     * mCartList is replaced wholesale by each sub-list reply, and the popup's item click reads it
     * at click time.
     */
    private var mCompanyList: MutableList<BeanIdNameList> = ArrayList()
    private var mCartList: MutableList<BeanIdNameList> = ArrayList()
    private val mAdapter by lazy { AdapterCompanyList(this, mCompanyList) }
    private val mAdapterCart by lazy { AdapterDialogStringList(mCartList) }
    private var mPage = 1

    override fun initView() {
        findViewById<ToolbarView>(R.id.Activity_edit_company_Toolbar).setLeftClick { finish() }
        findViewById<ToolbarView>(R.id.Activity_edit_company_Toolbar).setRightClick {
            // The trailing number tells ActivityAddCompanyOrDriver what to do: 4 here with no
            // entry, 2 to edit a company, 1 to add under a company, and 3 for a vehicle or driver
            // picked from the popup.
            startActivity(ActivityAddCompanyOrDriver.newIndexIntent(this, null, 4))
        }
        findViewById<RecyclerView>(R.id.Activity_edit_company_RecyclerView).layoutManager =
            LinearLayoutManager(this)

        findViewById<SmartRefreshLayout>(R.id.Activity_edit_company_Refresh).autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.Activity_edit_company_Refresh).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more is switched off below, and this sends the same request without
                // changing mPage. mIsLogin.value!! throws if no login value is held, so the screen
                // assumes a signed-in user.
                mViewModel.getMotorcadeList(mAppViewModel.mIsLogin.value!!.mLoginData.userId)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Setting the flags first routes the reply to the page list. Old rows are cleared
                // up front, so a request that never answers leaves an empty list rather than stale
                // companies.
                isCompany = true
                isCart = false
                mPage = 1
                mCompanyList.clear()
                mAdapter.replaceData(mCompanyList)
                mViewModel.getMotorcadeList(mAppViewModel.mIsLogin.value!!.mLoginData.userId)
            }

        })
        findViewById<SmartRefreshLayout>(R.id.Activity_edit_company_Refresh).setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.Activity_edit_company_RecyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.Activity_edit_company_RecyclerView).adapter = mAdapter
        initViewModel()
        mAdapter.addChildClickViewIds(
            R.id.editCompany,
            R.id.dellCompany,
            R.id.EditCartList,
            R.id.addCart
        )
        // The clicked child view id picks the action for the entry at that position.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val temp = adapter.data[position] as BeanIdNameList
            when (view.id) {
                R.id.dellCompany -> {
                    // A row whose id is null cannot be deleted, and the tap does nothing.
                    temp.id?.let { showSureDeletePeopleWindow(it) }
                }

                R.id.editCompany -> {
                    startActivity(ActivityAddCompanyOrDriver.newIndexIntent(this, temp, 2))
                }

                R.id.addCart -> {
                    startActivity(ActivityAddCompanyOrDriver.newIndexIntent(this, temp, 1))
                }

                R.id.EditCartList -> {
                    // Switches routing to the popup before requesting. nextId!! throws if the row
                    // has none, and the value is widened to Long to fit the same call used with
                    // the user id.
                    isCart = true
                    isCompany = false
                    mViewModel.getMotorcadeList(temp.nextId!!.toLong())
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs each time the page returns to the foreground, including after an editor started
        // from a row closes.
        findViewById<SmartRefreshLayout>(R.id.Activity_edit_company_Refresh).autoRefresh()
    }

    private fun initViewModel() {
        // Fires when the view model posts a delete result, and the refresh it starts reloads the
        // list without the removed company.
        mViewModel.deleteInformation.observe(this, Observer {
            Toast.makeText(App.mApplication, "删除成功", Toast.LENGTH_SHORT).let {
                it.show()
                it.show()
                findViewById<SmartRefreshLayout>(R.id.Activity_edit_company_Refresh).autoRefresh()
            }
        })
        mViewModel.mMotorcadeListLiveData.observe(this, Observer {
            // Non-empty replies go to the page adapter in company mode or to the popup in cart
            // mode. An empty or null reply clears the page only in company mode, so an empty
            // sub-list shows no popup. finishRefresh then stops the spinner in every case.
            if (it != null && it.list != null && it.list.isNotEmpty()) {
                if (isCompany && !isCart) {
                    mAdapter.setNewData(it.list)
                } else if (!isCompany && isCart) {
                    // The popup binds the previous mCartList, and the new list is set right after,
                    // so the popup ends up showing this reply.
                    showFindPeopleWindow("车辆/驾驶员列表,点击维护")
                    mCartList = it.list
                    mAdapterCart.setNewData(mCartList)
                }
            } else if (isCompany && !isCart) {
                mAdapter.data.clear()
                mAdapter.notifyDataSetChanged()
            }
            findViewById<SmartRefreshLayout>(R.id.Activity_edit_company_Refresh).finishRefresh()
        })
        mViewModel.apiException.observe(this, Observer {
            // Concatenating with an empty string turns a null message into the text null instead
            // of failing.
            Toast.makeText(App.mApplication, "" + it.error.message, Toast.LENGTH_SHORT).let { toast ->
                toast.show()
            }
        })
    }

    private fun showSureDeletePeopleWindow(id: Int) {
        val mPopView = View.inflate(this, R.layout.delete_company, null)
        val btAdd = mPopView.findViewById<Button>(R.id.deleteBack)
        val btDelete = mPopView.findViewById<Button>(R.id.BTDelete)
        // The width is 80% of the screen, with integer division done first: a 1085-pixel screen
        // gives 1085/10 = 108, times 8 = 864.
        val peopleWindow: PopupWindow? = PopupWindow(
            mPopView,
            (ScreenUtils.getScreenWidth() / 10 * 8),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 设置背景颜色
        peopleWindow!!.setBackgroundDrawable(ColorDrawable())
        // Focusable plus outside-touchable, with a background set, lets a tap outside or Back
        // close the popup, and that also runs the dismiss listener.
        peopleWindow.isFocusable = true
        // 设置点击外部可取消
        peopleWindow.isOutsideTouchable = true
        // 设置弹出窗体动画效果
        peopleWindow.animationStyle = R.style.popup_style
        // 显示位置
        setBackgroundAlpha(this, 0.5f)
        peopleWindow.showAtLocation(
            findViewById<ToolbarView>(R.id.Activity_edit_company_Toolbar),
            Gravity.CENTER,
            0,
            0
        )

        btAdd.setOnClickListener {
            peopleWindow.dismiss()
        }
        // The request is sent and the popup closed at once, while the list refresh waits for the
        // deleteInformation observer.
        btDelete.setOnClickListener {
            mViewModel.deleteInformation(id)
            peopleWindow.dismiss()
        }
        //添加pop窗口关闭事件
        peopleWindow.setOnDismissListener {
            // Restores full alpha however the popup closes, undoing the 0.5 dim applied before
            // showing.
            setBackgroundAlpha(this, 1f)
        }
    }


    private fun showFindPeopleWindow(text: String) {
        mAdapterCart.setNewData(mCartList)
        val mInflate: View = View.inflate(this, R.layout.widget_secondary_classification, null)
        val lvShow = mInflate.findViewById<RecyclerView>(R.id.lv_examine_word)
        val llCancel = mInflate.findViewById<TextView>(R.id.tv_examine_word_cancel)
        mInflate.findViewById<TextView>(R.id.tv_examine_title).text = text
        lvShow.layoutManager = LinearLayoutManager(this)
        lvShow.adapter = mAdapterCart
        val peopleWindow = PopupWindow(
            mInflate,
            ScreenUtils.getScreenWidth() / 10 * 8,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 设置背景颜色
        peopleWindow.setBackgroundDrawable(ColorDrawable())
        peopleWindow.isFocusable = true
        // 设置点击外部可取消
        peopleWindow.isOutsideTouchable = true
        // 设置弹出窗体动画效果
        peopleWindow.animationStyle = R.style.popup_style
        // 显示位置
        setBackgroundAlpha(this, 0.5f)
        peopleWindow.showAtLocation(
            findViewById<ToolbarView>(R.id.Activity_edit_company_Toolbar),
            Gravity.CENTER,
            0,
            0
        )
        llCancel.setOnClickListener { peopleWindow.dismiss() }
        // The listener is set again on the shared adapter each time, so only the newest popup
        // reacts. It closes the popup and opens the editor for the tapped vehicle or driver.
        mAdapterCart.setOnItemClickListener { _, _, position ->
            peopleWindow.dismiss()
            startActivity(
                ActivityAddCompanyOrDriver.newIndexIntent(
                    this,
                    mCartList[position],
                    3
                )
            )
        }
        peopleWindow.setOnDismissListener {
            setBackgroundAlpha(this, 1f)
        }
    }

    /**
     * Provides the layout whose views initView finds by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_company
    }


}
