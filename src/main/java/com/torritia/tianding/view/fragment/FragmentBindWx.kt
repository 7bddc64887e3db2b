/*
 * Screen for linking a WeChat account during login, with a back button and a WeChat login button
 * that share a login view model with the hosting activity. The back button writes 0 to the view
 * model's fragment-switch live data. The login button asks the JShare SDK for the WeChat user's
 * profile. On success it builds a login payload, stores it in the view model and calls
 * weixinLogin; cancel and some errors only show a toast.
 */
package com.torritia.tianding.view.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import cn.jiguang.share.wechat.Wechat
import cn.jpush.android.api.JPushInterface
import com.coorchice.library.SuperTextView
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.logUtils.LogUtils
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseFragment
import com.torritia.tianding.model.bean.response.ResponseWeiLogin
import com.torritia.tianding.view.viewmodel.ALoginViewModel

class FragmentBindWx : BaseFragment() {
    /**
     * Obtained lazily from the activity-level provider, so the fields written here (mWeiUserInfo)
     * and read here (mPhone) belong to the same instance the hosting activity sees.
     */
    private val mViewModel by lazy { getActivityViewModelProvider(mActivity)[ALoginViewModel::class.java] }

    companion object {
        /**
         * Stores the given index in the arguments under the key "Index".
         */
        fun newInstance(index: Int): FragmentBindWx {
            val fragment = FragmentBindWx()
            val argument = Bundle()
            argument.putInt("Index", index)
            fragment.arguments = argument
            return fragment
        }
    }

    override fun initView() {
        // Clicks closer together than 800 ms are handled by singleClick.
        requireView().findViewById<ImageView>(R.id.Fragment_BindWx_Back).singleClick(800) {
            mViewModel.mSwitchFragmentLiveData.value = 0
        }
        requireView().findViewById<SuperTextView>(R.id.Fragment_BindWx_WxLogin).singleClick(800) {
            // The listener is called back asynchronously by the SDK, so the view model is updated
            // only when onComplete fires, not when the button is tapped.
            JShareInterface.getUserInfo(Wechat.Name, object : AuthListener {
                override fun onComplete(
                    p0: Platform?,
                    p1: Int,
                    p2: BaseResponseInfo?
                ) {
                    // action 8: user info was fetched
                    if (p1 == 8 && p2 is UserInfo) {
                        // Only avatar URL, gender, nickname and openid come from WeChat; the JPush
                        // registration ID and the phone already held in the view model are added,
                        // and the remaining fields are left as empty strings.
                        mViewModel.mWeiUserInfo = ResponseWeiLogin(
                            "",
                            ResponseWeiLogin.UserInfo(
                                p2.imageUrl,
                                "",
                                "",
                                p2.gender,
                                "",
                                p2.name,
                                p2.openid,
                                "",
                                JPushInterface.getRegistrationID(mActivity),
                                mViewModel.mPhone
                            )
                        )
                        // The payload is stored in the view model before the call, so other code
                        // can still read it after the request.
                        mViewModel.weixinLogin(mViewModel.mWeiUserInfo!!, true)
                    }
                }

                override fun onCancel(p0: Platform?, p1: Int) {
                    // Cancelling only shows a toast; the view model is not changed.
                    Toast.makeText(App.mApplication, "取消登录", Toast.LENGTH_SHORT).show()
                }

                override fun onError(
                    p0: Platform?,
                    p1: Int,
                    p2: Int,
                    p3: Throwable?
                ) {
                    LogUtils.eTag("JShareInterface", "getUserInfo,ErrorCode: $p2")
                    // Every error is logged, but only code 40009 gets a toast, which tells the
                    // user the client is not installed; any other code fails with no message on
                    // screen.
                    if (p2 == 40009) {
                        Toast.makeText(
                            App.mApplication,
                            "没有安装客户端,请在权限设置内打开:读取已安装的应用列表 权限",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bind_wx
    }
}
