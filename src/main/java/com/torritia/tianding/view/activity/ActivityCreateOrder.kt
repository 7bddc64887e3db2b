/*
 * Shows the checkout for one cart and submits it as an order. initView reads the cart id, wires
 * the clicks, list and coupon popup, registers observers, then asks for a checkout. Each checkout
 * result goes through initData, which overwrites the address, coupon, user coupon and groupon ids
 * and redraws the address and price fields. Submit sends those ids with the remark, and its result
 * opens the pay screen and closes this one. An address arriving on mAppViewModel.mAddressLiveData
 * starts a new checkout with the current ids.
 */
package com.torritia.tianding.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coorchice.library.SuperTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.checkOutQuery
import com.torritia.tianding.app.utils.lastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanOrderGoods
import com.torritia.tianding.model.bean.response.ResponseSubmitOrder
import com.torritia.tianding.model.bean.result.ResultCheckOutData
import com.torritia.tianding.view.adapter.AdapterCreateOrderGoods
import com.torritia.tianding.view.viewmodel.ACreateOrderViewModel
import com.torritia.tianding.view.widget.EditShowView
import com.torritia.tianding.view.widget.TipsShowView
import com.torritia.tianding.view.widget.ToolbarView
import com.torritia.tianding.view.widget.popup.PopupCouponSelect

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 创建订单
 */
class ActivityCreateOrder : BaseActivity() {

    /**
     * Set from the intent in initView before any click can happen, which the !! at submit relies
     * on.
     */
    private var mCartId: Int? = null
    private var mAddressId: Int? = null
    /**
     * Null until a checkout result sets it; at submit a null value is sent as -1L, and the same
     * holds for mUserCouponId.
     */
    private var mCouponId: Int? = null
    private var mUserCouponId: Int? = null
    /**
     * Starts at 0 and is replaced by each checkout result.
     */
    private var mGrouponRulesId: Int = 0
    private var mXPopup: BasePopupView? = null

    private val mViewModel: ACreateOrderViewModel by lazy {
        getViewModel<ACreateOrderViewModel>()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_order
    }

    /**
     * Backing list handed to the adapter; its contents are replaced on every checkout result
     * through replaceData.
     */
    private val mData = mutableListOf<BeanOrderGoods>()

    private val mAdapter: AdapterCreateOrderGoods by lazy {
        AdapterCreateOrderGoods(mData, this)
    }

    override fun initView() {
        // Falls back to 0 when the intent carries no "CartId" extra.
        mCartId = intent.getIntExtra("CartId", 0)
        findViewById<ToolbarView>(R.id.Activity_CreateOrder_Toolbar)
            .setLeftClick {
                finish()
            }
        // Clicks within 800 ms of the previous one are ignored
        val addressLayout = findViewById<ConstraintLayout>(R.id.Activity_CreateOrder_AddressLayout)
        // No result is requested here; a chosen address reaches this screen only through the
        // mAddressLiveData observer in initViewModel.
        addressLayout.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // For example, a last click at 1000 ms and a new one at 1500 ms differ by 500, so the
            // new one is ignored; a click at 1900 ms differs by 900, passes, and becomes the new
            // lastClickTime.
            if (currentTimeMillis - addressLayout.lastClickTime > 800L || addressLayout is Checkable) {
                addressLayout.lastClickTime = currentTimeMillis
                startActivity(
                    ActivityLocationManage.newIndexIntent(
                        this,
                        true
                    )
                )
            }
        }
        val couponView = findViewById<TipsShowView>(R.id.Activity_CreateOrder_Coupon)
        couponView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - couponView.lastClickTime > 800L || it is Checkable) {
                couponView.lastClickTime = currentTimeMillis
                mXPopup?.show()
            }
        }
        val submitView = findViewById<SuperTextView>(R.id.Activity_CreateOrder_Submit)
        submitView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - submitView.lastClickTime > 800L || submitView is Checkable) {
                submitView.lastClickTime = currentTimeMillis
                // An id of 0 counts as no address, matching the check in initData that hides the
                // address block for id 0.
                if (mAddressId == null || mAddressId == 0) {
                    Toast.makeText(App.mApplication, "请设置地址！", Toast.LENGTH_SHORT).show()
                } else {
                    // The remark is read from the field at click time, the fifth value is always
                    // 0L, and null coupon ids become -1L.
                    mViewModel.submitOrder(
                        ResponseSubmitOrder(
                            mAddressId!!.toLong(),
                            mCartId!!.toLong(),
                            if (mCouponId != null) mCouponId!!.toLong() else -1L,
                            if (mUserCouponId != null) mUserCouponId!!.toLong() else -1L,
                            0L,
                            mGrouponRulesId.toLong(),
                            findViewById<EditShowView>(R.id.Activity_CreateOrder_Remarks)
                                .getEditString()
                        )
                    )
                }
            }
        }
        findViewById<RecyclerView>(R.id.Activity_CreateOrder_Recycler)
            .layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.Activity_CreateOrder_Recycler).adapter = mAdapter
        mXPopup = XPopup.Builder(this).asCustom(PopupCouponSelect(this))
        initViewModel()
        // Observers are registered first; at this call mAddressId and both coupon ids are still
        // null and mGrouponRulesId is 0, so only the cart id is set.
        mViewModel.checkOut(checkOutQuery(mCartId, mAddressId, mCouponId, mUserCouponId, mGrouponRulesId))
    }


    private fun initViewModel() {
        mViewModel.mCheckOutLiveData.observe(this, Observer {
            // Null results are skipped, so the screen keeps its previous values.
            it?.let {
                initData(it)
            }
        })
        mViewModel.mSubmitOrderLiveData.observe(this, Observer {
            // Finishing removes this screen, so going back from the pay screen does not return to
            // an already submitted order.
            startActivity(ActivityPay.newIndexIntent(this, it))
            finish()
        })
        mAppViewModel.mAddressLiveData.observe(this, Observer {
            // Re-runs checkout with the new address but keeps the coupon and groupon ids from the
            // last result.
            mAddressId = it.id
            mViewModel.checkOut(checkOutQuery(mCartId, mAddressId, mCouponId, mUserCouponId, mGrouponRulesId))
        })
        // Loading and error display are delegated to the base activity using the view model's
        // streams.
        initLoading(mViewModel.apiLoading)
        initError(mViewModel.apiException)
    }

    @SuppressLint("SetTextI18n")
    private fun initData(data: ResultCheckOutData) {
        // The server's ids replace the local ones, so the next submit or re-checkout uses whatever
        // coupon the result picked.
        mAddressId = data.addressId
        mCouponId = data.couponId
        mUserCouponId = data.userCouponId
        mGrouponRulesId = data.grouponRulesId
        // The address block is shown only when an address object exists and its id is non-zero;
        // otherwise the tip is shown instead.
        if (data.checkedAddress != null && data.addressId != 0) {
            findViewById<TextView>(R.id.Activity_CreateOrder_Tips)
                .visibility = View.GONE
            findViewById<Group>(R.id.Activity_CreateOrder_AddressGroup)
                .visibility = View.VISIBLE
            findViewById<TextView>(R.id.Activity_CreateOrder_UserInfo)
                .text = SpanUtils(
                this, "${data.checkedAddress!!.name}  ${data.checkedAddress!!.tel}"
            ).last(data.checkedAddress!!.tel).textColor(R.color._FF_464646).size(26)
            findViewById<TextView>(R.id.Activity_CreateOrder_Address).text =
                data.checkedAddress!!.addressDetail
        } else {
            findViewById<TextView>(R.id.Activity_CreateOrder_Tips)
                .visibility = View.VISIBLE
            findViewById<Group>(R.id.Activity_CreateOrder_AddressGroup)
                .visibility = View.GONE
        }
        mAdapter.replaceData(data.checkedGoodsList)
        findViewById<TipsShowView>(R.id.Activity_CreateOrder_GoodsPrice).setMContentString(
            String.format("¥ ${data.goodsTotalPrice}")
        )
        findViewById<TipsShowView>(R.id.Activity_CreateOrder_CouponPrice).setMContentString(
            String.format("-¥ ${data.couponPrice}")
        )
        // A freight price of zero or less is shown as free shipping text instead of an amount.
        findViewById<TipsShowView>(R.id.Activity_CreateOrder_FarePrice).setMContentString(
            if (data.freightPrice > 0) String.format("¥ ${data.freightPrice}") else "免运费"
        )
        // The label stays in the default style while the trailing amount is coloured.
        findViewById<TextView>(R.id.Activity_CreateOrder_Payment).text =
            SpanUtils(this, String.format("实付款 ¥ ${data.actualPrice}"))
                .last("¥ ${data.actualPrice}")
                .textColor(R.color._FF_E3493D)
    }

    companion object {

        @JvmStatic
        fun newIndexIntent(context: Context, cartId: Int): Intent {
            return Intent(context, ActivityCreateOrder::class.java).apply {
                putExtra("CartId", cartId)
            }
        }

    }

}
