/*
 * A profile tab screen that shows the signed-in user's avatar, name and fund figures, and routes
 * taps to settings, login, account pages and role-specific business screens. Login state comes
 * from the shared mAppViewModel.mIsLogin LiveData: its observer switches the header between guest
 * and member mode and asks mViewModel.fundsInfo to fill mAppViewModel.mFundsInfoLiveData, whose
 * own observer writes the balance, quota and points labels. Most navigation goes through
 * jumpActivity, which sends users without a login value to the login screen first. Funds are
 * requested again each time the fragment becomes visible and whenever the balance or quota label
 * is tapped.
 */
package com.torritia.tianding.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.coorchice.library.SuperTextView
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.app.utils.createQRCodeBitmap
import com.torritia.tianding.app.utils.svgUtils.GlideApp
import com.torritia.tianding.base.BaseFragment
import com.torritia.tianding.model.bean.BeanUserInfo
import com.torritia.tianding.view.activity.ActivityCartDetail
import com.torritia.tianding.view.activity.ActivityCollect
import com.torritia.tianding.view.activity.ActivityLocationManage
import com.torritia.tianding.view.activity.ActivityLogin
import com.torritia.tianding.view.activity.ActivityMyClient
import com.torritia.tianding.view.activity.ActivityOrder
import com.torritia.tianding.view.activity.ActivityScanningQR
import com.torritia.tianding.view.activity.ActivitySetting
import com.torritia.tianding.view.activity.ActivityUserAttestSelect
import com.torritia.tianding.view.activity.ActivityWallet
import com.torritia.tianding.view.activity.business.driver.ActivityDriverMain
import com.torritia.tianding.view.activity.business.logistics.ActivityLogisticsMain
import com.torritia.tianding.view.activity.business.repair.ActivityRepairMain
import com.torritia.tianding.view.viewmodel.AMainViewModel
import com.torritia.tianding.view.widget.dialog.DialogBindingDriverReminder
import com.torritia.tianding.view.widget.dialog.DialogShareQR

import de.hdodenhof.circleimageview.CircleImageView

import me.jessyan.autosize.utils.AutoSizeUtils

import java.math.BigDecimal

import kotlin.math.abs

/**
 * Sets a click listener that ignores repeated clicks within [time] milliseconds,
 * except on checkable views.
 */
private inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
    // The time check is taken inside the listener, so each tap is judged against the stored
    // last-click time at the moment it happens.
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // With the default 800 ms and a last recorded click at 1000, a tap at 1500 (gap 500) is
        // dropped and one at 1900 (gap 900) runs; checkable views skip the gap test so their state
        // toggles are not swallowed.
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            // The time is recorded before the block runs, so a block that throws still starts a
            // new waiting period.
            setLastClickTime(currentTimeMillis)
            block(this)
        }
    }
}

class FragmentMine : BaseFragment() {

    companion object {
        /**
         * Stores the given index under the key "Index" in the fragment's arguments bundle; nothing
         * in this class reads it back.
         */
        fun newInstance(index: Int): FragmentMine {
            val fragment = FragmentMine()
            val args = Bundle().apply {
                putInt("Index", index)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Resolved on first access from the provider for mActivity rather than for this fragment, so
     * it is shared with the host activity and must not be touched before mActivity is available.
     */
    private val mViewModel: AMainViewModel by lazy {
        getActivityViewModelProvider(mActivity).get(AMainViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Built once on first show and then reused; back press or an outside tap dismisses it. The
     * share-QR handler shows it only for users whose attest type is 5.
     */
    private val mDialogPrivacy: BasePopupView by lazy {
        XPopup.Builder(mActivity as Context)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(DialogBindingDriverReminder(mActivity as Context))
    }

    /**
     * Every lookup uses requireView(), which throws if the view is gone, so this must run after
     * the layout is inflated, as must every listener and observer registered here.
     */
    override fun initView() {
        // verticalOffset runs from 0 (fully expanded) to minus totalScrollRange (collapsed), so
        // abs(offset) divided by the range fades the toolbar and title in from 0 to 1; with a
        // range of 300 and an offset of -150 both alphas become 0.5.
        requireView().findViewById<AppBarLayout>(R.id.Fragment_Mine_AppBarLayout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                requireView().findViewById<Toolbar>(R.id.Fragment_Mine_Toolbar).alpha =
                    abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                requireView().findViewById<TextView>(R.id.Fragment_Mine_Toolbar_Title).alpha =
                    abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
            })

        requireView().findViewById<ImageView>(R.id.Fragment_Mine_Toolbar_Setting).singleClick {
            // Settings and the login button open without the login gate; the SuperTextView entries
            // below go through jumpActivity instead.
            startActivity(ActivitySetting.newIndexIntent(mContext!!))
        }

        requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_ButtonLogin)
            .singleClick {
                startActivity(ActivityLogin.newIndexIntent(mContext!!))
            }

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mine_UserAttest)
            .singleClick {
                jumpActivity(ActivityUserAttestSelect.newIndexIntent(mContext!!))
            }

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mine_MyWallet).singleClick {
            jumpActivity(ActivityWallet.newIndexIntent(mContext!!))
        }

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mine_AddressManagement)
            .singleClick {
                jumpActivity(ActivityLocationManage.newIndexIntent(mContext!!, false))
            }

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mine_MyClient).singleClick {
            jumpActivity(ActivityMyClient.newIndexIntent(mContext!!))
        }

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mine_MyShopCart)
            .singleClick {
                jumpActivity(ActivityCartDetail.newIndexIntent(mContext!!))
            }

        requireView().findViewById<SuperTextView>(R.id.fragment_Mine_MyFavorite)
            .singleClick {
                jumpActivity(ActivityCollect.newIndexIntent(mContext!!))
            }

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mine_OrderBtn_All)
            .singleClick {
                jumpActivity(ActivityOrder.newIndexIntent(mContext!!, 0))
            }

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mine_QR).singleClick {
            jumpActivity(ActivityScanningQR.newIndexIntent(mContext!!))
        }

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mine_ShareQRCode)
            .singleClick {
                // With no login value the tap only opens login; no QR code or dialog is built.
                if (mAppViewModel.mIsLogin.value == null) {
                    startActivity(ActivityLogin.newIndexIntent(mContext!!))
                } else {
                    // The QR payload is a download-page address whose id query carries the current
                    // userId.
                    val res =
                        "https://download.example/appdownload/index.html?id=${mAppViewModel.mIsLogin.value?.mLoginData?.userId}"
                    // Both sides are 400 in AutoSize's mm unit, converted to pixels for this
                    // context.
                    val qr = createQRCodeBitmap(
                        res,
                        AutoSizeUtils.mm2px(mContext!!, 400f),
                        AutoSizeUtils.mm2px(mContext!!, 400f)
                    )
                    // A null bitmap means generation failed, so the user gets a short "QR code
                    // generation failed, please retry" toast instead of the dialog.
                    if (qr != null) {
                        XPopup.Builder(mContext)
                            .asCustom(
                                DialogShareQR(
                                    mContext!!,
                                    qr,
                                    mAppViewModel.mIsLogin.value?.mAttestData?.mType ?: 0
                                )
                            )
                            .show()
                    } else {
                        Toast.makeText(
                            App.mApplication,
                            "二维码生成失败，请重试！",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // This check runs after the share dialog or toast, whether or not the bitmap
                    // was built.
                    if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 5) {
                        mDialogPrivacy.show()
                    }
                }
            }

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mine_MyDispatch)
            .singleClick {
                jumpActivity(ActivityDriverMain.newIndexIntent(mContext!!))
            }

        // Bound to the fragment's own lifecycle, so it fires again with the current value each
        // time the fragment restarts, not only when the value changes.
        mAppViewModel.mIsLogin.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_ButtonLogin).visibility =
                if (it != null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Assets).visibility =
                if (it != null) {
                    View.VISIBLE
                } else {
                    // Old amounts are cleared on logout so a later login does not flash another
                    // account's figures before its funds response arrives.
                    requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Assets)
                        .text = ""
                    View.GONE
                }
            requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Quota).visibility =
                if (it != null) {
                    View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Quota).text =
                        ""
                    View.GONE
                }
            requireView().findViewById<TextView>(R.id.Contents_FragmentMine_integral).visibility =
                if (it != null) {
                    View.VISIBLE
                } else {
                    // The points label's text is left as is because the label is hidden.
                    View.GONE
                }
            if (it != null) {
                // Fills the header first, then requests funds; the response lands in
                // mFundsInfoLiveData and is shown by the observer below.
                loadUserData(it.mLoginData)
                mViewModel.fundsInfo(it.mLoginData.userId, mAppViewModel.mFundsInfoLiveData)
            } else {
                loadUserData(null)
            }
        })

        mAppViewModel.mFundsInfoLiveData.observe(this, Observer {
            // Amounts arrive as whole numbers of hundredths: a balance of 12345 shows "余额:123.45"
            // and 0 shows "余额:0". Dividing by 100 always ends, so divide needs no rounding mode; a
            // negative balance shows the "no assets" text instead.
            if (it.mBalanceInfo.balance >= 0) {
                requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Assets).text =
                    "余额:" + BigDecimal.valueOf(it.mBalanceInfo.balance.toLong())
                        .divide(BigDecimal(100)).toString()

            } else {
                requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Assets).text =
                    "暂无资产"
            }

            // The quota line appears only for a positive quota; zero or a negative value hides it
            // even while logged in.
            if (it.mQuotaInfo > 0) {
                requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Quota).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Quota).text =
                    "额度:" + BigDecimal.valueOf(it.mQuotaInfo.toLong()).divide(BigDecimal(100))
                        .toString()
            } else {
                requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Quota).visibility =
                    View.GONE
            }

            // A negative points value leaves whatever text the label already had.
            if (it.mBalanceInfo.integral >= 0) {
                requireView().findViewById<TextView>(R.id.Contents_FragmentMine_integral).text =
                    "积分:" + BigDecimal.valueOf(it.mBalanceInfo.integral.toLong())
                        .divide(BigDecimal(100)).toString()
            }
        })

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mine_Logistics)
            .singleClick {
                if (mAppViewModel.mIsLogin.value == null) {
                    startActivity(ActivityLogin.newIndexIntent(mContext!!))
                } else {
                    // The logistics screen opens only for attest type 5 or for userId 160; any
                    // other logged-in user gets the "not a logistics company" toast.
                    if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 5 || (mAppViewModel.mIsLogin.value?.mLoginData?.userId == 160L)) {
                        startActivity(ActivityLogisticsMain.newIndexIntent(mContext!!))
                    } else {
                        val toast = Toast.makeText(
                            App.mApplication,
                            "抱歉!您不是物流企业",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                        toast.show()
                    }
                }
            }

        requireView().findViewById<SuperTextView>(R.id.Fragment_Mine_Repair).singleClick {
            if (mAppViewModel.mIsLogin.value == null) {
                startActivity(ActivityLogin.newIndexIntent(mContext!!))
            } else {
                // Same gate as the logistics entry, but with attest type 3 or userId 160, and a
                // "not a repair company" toast for everyone else.
                if (mAppViewModel.mIsLogin.value?.mAttestData?.mType == 3 || (mAppViewModel.mIsLogin.value?.mLoginData?.userId == 160L)) {
                    startActivity(ActivityRepairMain.newIndexIntent(mContext!!))
                } else {
                    val toast = Toast.makeText(
                        App.mApplication,
                        "抱歉!您不是修理企业",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                    toast.show()
                }
            }
        }


        // Tapping the balance or quota label re-requests funds; the !! needs a login value, and
        // the login observer hides both labels when that value is null.
        requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Assets)
            .singleClick {
                mViewModel.fundsInfo(
                    mAppViewModel.mIsLogin.value!!.mLoginData.userId,
                    mAppViewModel.mFundsInfoLiveData
                )
            }

        requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Quota)
            .singleClick {
                mViewModel.fundsInfo(
                    mAppViewModel.mIsLogin.value!!.mLoginData.userId,
                    mAppViewModel.mFundsInfoLiveData
                )
            }
    }

    /**
     * A null argument resets the header to guest mode with the default icon and the name "游客";
     * otherwise the avatar URL loads with that icon as placeholder and error image.
     */
    private fun loadUserData(data: BeanUserInfo?) {
        if (data != null) {
            GlideApp.with(this)
                .load(data.avatarUrl)
                .placeholder(R.drawable.ic_svg_mine_select_no)
                .error(R.drawable.ic_svg_mine_select_no)
                .centerCrop()
                .into(requireView().findViewById<CircleImageView>(R.id.Contents_FragmentMine_Head_Avatar));
            requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Name).text =
                data.nickName

        } else {
            GlideApp.with(this)
                .load(R.drawable.ic_svg_mine_select_no)
                .into(requireView().findViewById<CircleImageView>(R.id.Contents_FragmentMine_Head_Avatar));
            requireView().findViewById<TextView>(R.id.Contents_FragmentMine_Head_Name).text =
                "游客"
        }
    }


    /**
     * The target intent is built before this check runs, so for a user without a login value it is
     * thrown away and the login screen opens instead.
     */
    fun jumpActivity(intent: Intent) {
        if (mAppViewModel.mIsLogin.value == null) {
            startActivity(ActivityLogin.newIndexIntent(mContext!!))
        } else {
            startActivity(intent)
        }
    }


    /**
     * Runs on each visibility report from the base class, so the status bar is set up again every
     * time this tab is shown.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // Each call adjusts one of the three header views for the status bar height, so the
        // toolbar, title and toolbar layout stay below the status bar while the screen draws
        // behind it.
        ImmersionBar.setTitleBar( this as Fragment, requireView().findViewById<Toolbar>(R.id.Fragment_Mine_Toolbar))
        ImmersionBar.setTitleBar( this as Fragment, requireView().findViewById<TextView>(R.id.Fragment_Mine_Toolbar_Title))
        ImmersionBar.setTitleBar( this as Fragment, requireView().findViewById<ConstraintLayout>(R.id.Fragment_Mine_ToolbarLayout))
        ImmersionBar.with( this as Fragment )
            .fitsSystemWindows( false )
            .statusBarDarkFont( true )
            .init()
        // Funds refresh on every show while a login value is present; the result is published
        // through mFundsInfoLiveData, so the labels update through the observer set in initView.
        if (mAppViewModel.mIsLogin.value != null) {
            mViewModel.fundsInfo(
                mAppViewModel.mIsLogin.value?.mLoginData?.userId!!.toLong(),
                mAppViewModel.mFundsInfoLiveData
            )
        }

    }
}
