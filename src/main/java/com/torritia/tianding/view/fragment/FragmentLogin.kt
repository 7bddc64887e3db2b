/*
 * Login screen that offers two ways in: phone and password, or WeChat. A consent flag gates both
 * ways. The phone path checks its inputs, then passes the credentials and the JPush registration
 * ID to a view model shared at activity scope. The WeChat path asks JShare for the WeChat user
 * profile, then passes the result to the same view model. Consent is stored under the "protocol"
 * preference, and once stored it fixes the checkbox as ticked.
 */
package com.torritia.tianding.view.fragment

import android.os.Bundle
import android.widget.Toast
import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import cn.jiguang.share.wechat.Wechat
import cn.jpush.android.api.JPushInterface
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.logUtils.LogUtils
import com.torritia.tianding.app.utils.singleClick
import com.torritia.tianding.base.BaseFragment
import com.torritia.tianding.model.bean.response.ResponseAccountLogin
import com.torritia.tianding.model.bean.response.ResponseWeiLogin
import com.torritia.tianding.view.activity.ActivityChangePassword
import com.torritia.tianding.view.activity.ActivityWeb
import com.torritia.tianding.view.viewmodel.ALoginViewModel
import kotlinx.android.synthetic.main.fragment_login.*

class FragmentLogin : BaseFragment() {
    // Taken from the activity's provider, so the hosting activity and its other fragments get this
    // same instance; lazy so that mActivity is only read on first use.
    internal val mViewModel: ALoginViewModel by lazy{getActivityViewModelProvider(mActivity).get(ALoginViewModel::class.java)}
    // Consent flag read by both login buttons; it starts true when consent was stored earlier.
    private var isAccess = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun initView() {
        Fragment_Login_forgetPassword.singleClick(800L) {
            startActivity(ActivityChangePassword.newIndexIntent(mActivity))
        }
        Fragment_Login_Rules.text = SpanUtils(mActivity,"我已阅读并同意【用户使用协议】").last("【用户使用协议】").textColor(R.color._FF_E3493D)
        Fragment_Login_privacy.text =  SpanUtils(mActivity,"【用户隐私政策】").last("【用户隐私政策】").textColor(R.color._FF_E3493D)
        Fragment_Login_Back.singleClick(800L){mActivity.finish()}
        // With consent already stored, the box shows as selected and is disabled, so the user
        // cannot untick it.
        if (SharePreferencesUtils.getInstance(App.mApplication).getBoolean("protocol",false)){
            Fragment_Login_AccessRules.setImageResource( R.drawable.ic_svg_radio_select)
            Fragment_Login_AccessRules.isEnabled = false
            isAccess = true
        } else{
            // Only the ticked state is saved; unticking does not clear the stored flag, so the
            // next time the view is created the box starts ticked and disabled.
            Fragment_Login_AccessRules.singleClick(800L) {
                isAccess = !isAccess
                Fragment_Login_AccessRules.setImageResource(if (isAccess) R.drawable.ic_svg_radio_select else R.drawable.ic_svg_radio_select_no)
                if (isAccess){
                    SharePreferencesUtils.getInstance(App.mApplication).saveData("protocol",true)
                }
            }
        }
        Fragment_Login_Rules.singleClick(800L) {
            startActivity(ActivityWeb.newIndexIntent(mActivity,"http://www.agreements.example/appdownload/super_quan1.html"))
        }
        Fragment_Login_privacy.singleClick(800L) {
            startActivity(
                ActivityWeb.newIndexIntent(
                    mActivity,
                    "http://www.agreements.example/appdownload/super_quan2.html"
                )
            )
        }

        // Checks run in order (phone, password, consent); the first failure shows a toast and
        // returns, so no request is sent.
        Fragment_Login_BtnEnter.singleClick(800L) {
            var content = login_phone.editText
            if (content.isEmpty()) {
                Toast.makeText(App.mApplication, "请输入手机号码！",Toast.LENGTH_SHORT).show()
                return@singleClick
            }
            val content1 = Fragment_Login_Password.editText
            if (content1.isEmpty()) {
                Toast.makeText(App.mApplication, "请输入密码",Toast.LENGTH_SHORT).show()
                return@singleClick
            }
            if (!isAccess) {

                Toast.makeText(App.mApplication, "请阅读并同意协议",Toast.LENGTH_SHORT).show()
                return@singleClick
            }
            // Reads the same fields again; the values match those checked above.
            val mPhone = this.login_phone.editText
            val mPassword = this.Fragment_Login_Password.editText
            val registrationID = JPushInterface.getRegistrationID(mActivity)

            // The registration ID goes to the server together with the credentials.
            mViewModel.accountLogin(ResponseAccountLogin(mPhone,mPassword,registrationID))
            // The phone number is set on the view model only after accountLogin has been called.
            mViewModel.mPhone = login_phone.editText
        }
        Fragment_Login_WxLogin.singleClick(800L) {
            if (!isAccess) {
                Toast.makeText(App.mApplication, "请阅读并同意协议",Toast.LENGTH_SHORT).show()
                return@singleClick
            }

            // The result arrives in the callbacks below; nothing happens here until JShare reports
            // back.
            JShareInterface.getUserInfo(Wechat.Name, object : AuthListener {
                override fun onComplete(platform: Platform, action: Int, data: BaseResponseInfo) {
                    // 8: user info request finished
                    if (action == 8 && data is UserInfo) {
                        val imageUrl = data.imageUrl
                        val sex = data.gender
                        val nickname = data.name
                        val openId = data.openid
                        val registrationID = JPushInterface.getRegistrationID(mActivity)
                        // Stored on the view model before weixinLogin, which is passed the same
                        // object; fields not taken from the profile are empty strings.
                        mViewModel.mWeiUserInfo = ResponseWeiLogin("",ResponseWeiLogin.UserInfo(imageUrl,"","",sex,"",nickname,openId,"",registrationID))
                        mViewModel.weixinLogin(mViewModel.mWeiUserInfo!!,false)
                    }
                }

                // Every error is logged, but only code 40009 shows a toast; other errors give the
                // user no message.
                override fun onError(
                    platform: Platform,
                    action: Int,
                    errorCode: Int,
                    error: Throwable?
                ) {
                    LogUtils.eTag("JShareInterface", "getUserInfo,ErrorCode: $errorCode")
                    // The toast text includes the throwable's message, which reads "null" when the
                    // throwable has none.
                    if (errorCode == 40009) {
                        Toast.makeText(App.mApplication, "请查看是否具有以下权限:读取已安装的应用列表,并在授权后重试。${error?.message.toString()}",Toast.LENGTH_SHORT).show()
                    }
                }

                // Cancelling the WeChat authorization only shows a toast; no state changes.
                override fun onCancel(platform: Platform, action: Int) {
                    Toast.makeText(App.mApplication, "取消登录",Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    companion object {
        /**
         * The index is stored under the "Index" argument key; initView does not read it.
         */
        fun newInstance(index: Int): FragmentLogin {
            val indexFragment = FragmentLogin()
            val bundle = Bundle()
            bundle.putInt("Index", index)
            indexFragment.arguments = bundle
            return indexFragment
        }
    }
}
