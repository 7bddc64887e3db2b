package com.torritia.tianding.account

import com.torritia.tianding.R
import com.torritia.tianding.TestServer
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.model.bean.response.ResponseWeiLogin
import com.torritia.tianding.startApp
import com.torritia.tianding.view.activity.ActivityChangePassword
import com.torritia.tianding.view.activity.ActivityLogin
import com.torritia.tianding.view.activity.ActivityMain
import com.torritia.tianding.view.activity.ActivityUserAttestSelect
import com.torritia.tianding.view.viewmodel.ALoginViewModel
import com.torritia.tianding.waitUntil
import androidx.lifecycle.ViewModelProvider
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Password login, WeChat login and the two bindings, password reset; the 501 path back to login. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    private fun loginScreen(): ActivityLogin {
        val main = mineTab(startApp())
        tap(main, R.id.Contents_FragmentMine_Head_ButtonLogin)
        return open(main)
    }

    /** An empty phone is refused; the seed driver logs in and the main screen opens with him logged in. */
    @Test
    fun passwordLogin() {
        val login = loginScreen()
        tap(login, R.id.Fragment_Login_AccessRules)
        tap(login, R.id.Fragment_Login_BtnEnter)
        waitToast("请输入手机号码！")
        type(login, R.id.login_phone, "13800000001")
        type(login, R.id.Fragment_Login_Password, "654321")
        tap(login, R.id.Fragment_Login_BtnEnter)
        waitToast("账号或密码不正确")
        type(login, R.id.Fragment_Login_Password, "123456")
        tap(login, R.id.Fragment_Login_BtnEnter)
        assertEquals(ActivityMain::class.java.name, started(login).component?.className)
        assertEquals(101L, appModel().mIsLogin.value?.mLoginData?.userId)
        assertEquals("张伟", appModel().mIsLogin.value?.mAttestData?.mName)
    }

    /** Errno 508: an account without WeChat is sent to the binding page, whose WeChat sign-in reports no client. */
    @Test
    fun accountWithoutWechatGoesToBinding() {
        val login = loginScreen()
        tap(login, R.id.Fragment_Login_AccessRules)
        type(login, R.id.login_phone, "13800000008")
        type(login, R.id.Fragment_Login_Password, "123456")
        tap(login, R.id.Fragment_Login_BtnEnter)
        waitToast("请绑定微信号")
        waitUntil { login.findViewById<TextView>(R.id.Fragment_BindWx_WxLogin)?.isShown == true }
        tap(login, R.id.Fragment_BindWx_WxLogin)
        waitToast("没有安装客户端,请在权限设置内打开:读取已安装的应用列表 权限")
        assertNull(shadowOf(login).peekNextStartedActivity())
    }

    /** WeChat login needs the agreement; the JShare stand-in then reports that WeChat is missing. */
    @Test
    fun wechatLoginWithoutClient() {
        val login = loginScreen()
        tap(login, R.id.Fragment_Login_WxLogin)
        waitToast("请阅读并同意协议")
        tap(login, R.id.Fragment_Login_AccessRules)
        tap(login, R.id.Fragment_Login_WxLogin)
        waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast().orEmpty().startsWith("请查看是否具有以下权限") }
        assertFalse(login.isFinishing)
    }

    /**
     * A WeChat account the server does not know (as WeChat would report it) is sent to the phone binding; the code
     * sent to a new phone registers it and logs in.
     */
    @Test
    fun bindPhoneToNewWechatAccount() {
        val login = loginScreen()
        val model = ViewModelProvider(login)[ALoginViewModel::class.java]
        model.mWeiUserInfo = ResponseWeiLogin("", ResponseWeiLogin.UserInfo("", "", "", 1, "", "微信新人", "o-test-bind", "", ""))
        model.weixinLogin(model.mWeiUserInfo!!, false)
        waitToast("请绑定手机号")
        waitUntil { login.findViewById<TextView>(R.id.VerifyButton)?.isShown == true }
        tap(login, R.id.VerifyButton)
        waitToast("请输入手机号！")
        type(login, R.id.Phone, "13900000601")
        tap(login, R.id.VerifyButton)
        waitUntil { !login.findViewById<TextView>(R.id.VerifyButton).isEnabled }
        type(login, R.id.VerifyEdit, TestServer.server.state().getAsJsonObject("smsCodes").get("13900000601").asString)
        tap(login, R.id.Fragment_BindPhone_BtnEnter)
        assertEquals(ActivityMain::class.java.name, started(login).component?.className)
        assertEquals("o-test-bind", user("13900000601").get("openId").asString)
        assertEquals("微信新人", appModel().mIsLogin.value?.mLoginData?.nickName)
    }

    /** Forgot password: the code is required and the passwords must match; the new one is stored. */
    @Test
    fun resetPassword() {
        val login = loginScreen()
        tap(login, R.id.Fragment_Login_forgetPassword)
        val reset = open<ActivityChangePassword>(login)
        type(reset, R.id.Activity_change_passwordPhone, "13800000007")
        tap(reset, R.id.Activity_change_passwordVerifyButton)
        waitUntil { !reset.findViewById<TextView>(R.id.Activity_change_passwordVerifyButton).isEnabled }
        type(reset, R.id.Activity_change_passwordNewPassword, "abc123")
        type(reset, R.id.Activity_change_passwordNewPasswordConfirm, "abc124")
        type(reset, R.id.Activity_change_passwordVerifyEdit, "000000")
        tap(reset, R.id.Activity_change_change)
        waitToast("两次输入的密码不一致,请查对后重新输入")
        type(reset, R.id.Activity_change_passwordNewPasswordConfirm, "abc123")
        type(reset, R.id.Activity_change_passwordVerifyEdit,
            TestServer.server.state().getAsJsonObject("smsCodes").get("13800000007").asString)
        try {
            tap(reset, R.id.Activity_change_change)
            waitToast("修改成功")
            assertEquals("abc123", user("13800000007").get("password").asString)
        } finally {
            user("13800000007").addProperty("password", "123456")
        }
    }

    /** The 501 path: a screen whose session has expired opens the login screen and forgets the token. */
    @Test
    fun expiredSessionOpensLogin() {
        val main = startApp("13800000005")
        SharePreferencesUtils.getInstance(App.mApplication).saveData("MMKV_Token", "expired")
        val select = Robolectric.buildActivity(ActivityUserAttestSelect::class.java, ActivityUserAttestSelect.newIndexIntent(main)).setup().get()
        assertEquals(ActivityLogin::class.java.name, started(select).component?.className)
        assertNull(appModel().mIsLogin.value)
    }
}
