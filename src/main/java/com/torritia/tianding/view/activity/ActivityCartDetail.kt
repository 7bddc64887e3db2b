/*
 * Shows the shopping cart in a list and sends every user action on it through the view model,
 * which reloads the cart data. Item row buttons change an item's quantity, delete it or toggle its
 * checked state. Bottom-bar buttons toggle all items, delete the checked items after a
 * confirmation dialog, or open order creation when something is checked. Each cart update from the
 * view model redraws the list, the total price and the all-select icon, and resets the all-select
 * flag. Listeners and observers are registered before the auto refresh starts the first load.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getRecyclerViewDefaultLayout
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanCartGoods
import com.torritia.tianding.model.bean.response.ResponseCartChecked
import com.torritia.tianding.model.bean.response.ResponseCartNumberUpdate
import com.torritia.tianding.view.adapter.AdapterCartGoods
import com.torritia.tianding.view.adapter.diff.DiffCartGoods
import com.torritia.tianding.view.viewmodel.ACartDetailViewModel
import com.torritia.tianding.view.widget.dialog.DialogTips
import kotlinx.android.synthetic.main.activity_cart_detail.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Cart screen; initView wires the list, listeners and observers, in that order.
 */
class ActivityCartDetail : BaseActivity() {

    /**
     * Resolved lazily through Koin, so it is created on first use in initView.
     */
    private val mViewModel: ACartDetailViewModel by lazy { getViewModel<ACartDetailViewModel>() }
    private val mAdapter: AdapterCartGoods by lazy { AdapterCartGoods(arrayListOf(), this) }
    /**
     * Placeholder views for the list's empty states: no data, load error and loading.
     */
    private val mNoData by lazy { getRecyclerViewDefaultLayout(this, Activity_CartDetail_RecyclerView, R.layout.recycler_null) }
    private val mErrorLoad by lazy { getRecyclerViewDefaultLayout(this, Activity_CartDetail_RecyclerView, R.layout.recycler_error) }
    private val mLoading by lazy { getRecyclerViewDefaultLayout(this, Activity_CartDetail_RecyclerView, R.layout.recycler_loading) }
    /**
     * Tells which way the next all-select click goes; reset by every cart update to true whenever
     * any item is checked.
     */
    private var isAllSelect = false

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivityCartDetail::class.java)
        }
    }

    override fun initView() {
        // Only these row child views report clicks to the listener below.
        mAdapter.addChildClickViewIds(R.id.GoodsCartChild_SingleSelect, R.id.GoodsCartChild_Decrease, R.id.GoodsCartChild_Increase, R.id.GoodsCartChild_Delete)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data: BeanCartGoods = adapter.data[position] as BeanCartGoods
            when (view.id) {
                R.id.GoodsCartChild_Decrease -> {
                    //数量最少为1
                    if (data.number > 1) {
                        // Quantity is never sent below 1: with number 1 the click is ignored.
                        updateNumber(data.id, data.productId, data.number - 1, data.goodsId)
                    }
                }
                // No upper bound is checked here; the new quantity is number plus one.
                R.id.GoodsCartChild_Increase -> updateNumber(data.id, data.productId, data.number + 1, data.goodsId)
                R.id.GoodsCartChild_Delete -> deleteGoods(arrayOf(data.productId).toMutableList())
                R.id.GoodsCartChild_SingleSelect -> {
                    // A single-item toggle reuses the bulk check request with a one-element list
                    // and the inverted checked state.
                    mViewModel.allSelect(ResponseCartChecked(arrayOf(data.productId).toList(), !(data.checked)))
                }
            }
        }
        // With the diff callback, cart updates go through setDiffNewData, so only changed rows are
        // rebound.
        mAdapter.setDiffCallback(DiffCartGoods())
        // The loading view shows until the first cart data or error arrives.
        mAdapter.setEmptyView(mLoading)
        Activity_CartDetail_RecyclerView.layoutManager = LinearLayoutManager(this)
        Activity_CartDetail_RecyclerView.adapter = mAdapter
        initListener()
        initViewModel()
        // Goes through the refresh listener set in initListener, which loads the cart.
        Activity_CartDetail_Refresh.autoRefresh()
    }

    private fun initListener() {
        Activity_CartDetail_Refresh.setOnRefreshListener {
            mViewModel.getCartData()
        }

        Activity_CartDetail_Toolbar.setLeftClick {
            finish()
        }

        // 800毫秒内的重复点击不响应
        val allSelectView = Activity_CartDetail_AllSelect
        allSelectView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Clicks within 800 ms of the last accepted one are dropped, unless the view is
            // Checkable, which skips the check.
            if (currentTimeMillis - allSelectView.lastClickTime > 800L || allSelectView is Checkable) {
                allSelectView.lastClickTime = currentTimeMillis
                if (mAdapter.data.size > 0) {
                    val list = mutableListOf<Int>()
                    mAdapter.data.forEach {
                        // Collects only items whose state is about to change. With isAllSelect
                        // false and items checked true, false, false, the two unchecked ids are
                        // sent with true. With isAllSelect true, the checked ids are sent with
                        // false.
                        if (it.checked == isAllSelect) list.add(it.productId)
                    }
                    isAllSelect = !isAllSelect
                    mViewModel.allSelect(ResponseCartChecked(list, isAllSelect))
                }
            }
        }

        val clearView = Activity_CartDetail_Clear
        clearView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Same 800 ms click gate as the all-select button.
            if (currentTimeMillis - clearView.lastClickTime > 800L || clearView is Checkable) {
                clearView.lastClickTime = currentTimeMillis
                DialogTips.newInstance(0).setTitle("提示").setContent("是否清空购物车？")
                        .addListener(object : DialogTips.TipsDialogListener {
                            override fun onViewClick(isOK: Boolean) {
                                if (isOK) {
                                    val list = mutableListOf<Int>()
                                    mAdapter.data.forEach {
                                        // Only checked products are deleted; unchecked ones stay
                                        // in the cart.
                                        if (it.checked) list.add(it.productId)
                                    }
                                    deleteGoods(list)
                                }
                            }
                        }).show(supportFragmentManager, "Tips")
            }
        }

        val payView = Activity_CartDetail_Pay
        payView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - payView.lastClickTime > 800L || payView is Checkable) {
                payView.lastClickTime = currentTimeMillis
                // Opens order creation only after cart data has loaded and at least one item is
                // checked.
                if (mViewModel.mCartLiveData.value != null && mViewModel.mCartLiveData.value!!.cartTotal.checkedGoodsCount > 0) {
                    startActivity(ActivityCreateOrder.newIndexIntent(this@ActivityCartDetail,0))
                }
            }
        }
    }

    private fun initViewModel() {
        mViewModel.mCartLiveData.observe(this, Observer {
            // The checked count, not the item count, decides the clear button's visibility and the
            // all-select icon.
            val isNull = it.cartTotal.checkedGoodsCount == 0
            isAllSelect = !isNull
            Activity_CartDetail_Clear.visibility = if (isNull) View.GONE else View.VISIBLE
            Activity_CartDetail_AllSelect.setImageResource(if (isNull) R.drawable.ic_svg_radio_select_no else R.drawable.ic_svg_radio_select)
            // Publishes the total goods count, checked or not, to the app-wide view model.
            mAppViewModel.mCartCountLiveData.value = it.cartTotal.goodsCount
            Activity_CartDetail_Price.text = "¥ ${it.cartTotal.checkedGoodsAmount}".format()
            if (it.cartList.isNotEmpty()) {
                mAdapter.setDiffNewData(it.cartList.toMutableList())
            } else {
                // The list is emptied before the no-data view is set, so that view replaces stale
                // rows.
                mAdapter.replaceData(arrayListOf())
                mAdapter.setEmptyView(mNoData)
            }
        })

        mViewModel.apiLoading.observe(this, Observer {
            if (it.isShow) {
                // While a pull refresh is running, its own indicator stands in for the loading
                // dialog. When loading ends, the refresh is finished instead of the dialog being
                // hidden.
                if (!Activity_CartDetail_Refresh.isRefreshing) showLoading()
            } else {
                if (!Activity_CartDetail_Refresh.isRefreshing) {
                    hideLoading()
                } else Activity_CartDetail_Refresh.finishRefresh()
            }
        })
        mViewModel.apiException.observe(this, Observer {
            Toast.makeText(App.mApplication, "${it.error.message}", Toast.LENGTH_SHORT).show()
            // Any failed request swaps the empty view to the error layout and shows the message.
            mAdapter.setEmptyView(mErrorLoad)
        })
    }

    private fun updateNumber(
            cartId: Int,
            productId: Int,
            number: Int,
            goodsId: Int
    ) {
        // The constructor takes cart id, goods id, product id and number, in an order different
        // from this method's parameters.
        val update = ResponseCartNumberUpdate(
                cartId, goodsId, productId, number
        )
        mViewModel.updateCartNumber(update)
    }

    private fun deleteGoods(list: MutableList<Int>) {
        val body: MutableMap<String, List<Int>> = mutableMapOf()
        // Items to delete go in the request body under the key productIds.
        body["productIds"] = list
        mViewModel.deleteCart(body)
    }

    override fun getLayoutId(): Int = R.layout.activity_cart_detail
}
