/*
 * Builds the settings screen by wiring each row to its own action, with login state read from the
 * shared mAppViewModel. Logging out removes the stored token, main data, push and history keys,
 * then sets the login and cart LiveData to null, so every observer of those values sees the
 * logout. Clearing the cache deletes files under the app's audio folder, and the push switch
 * stores its state under "MMKV_PUSH". Most rows use the private singleClick extension, which drops
 * repeat taps made within a short time.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.torritia.tianding.R
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.app.utils.SpanUtils
import com.torritia.tianding.app.utils.getLastClickTime
import com.torritia.tianding.app.utils.setLastClickTime
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.view.activity.business.logistics.ActivityBatchCredit
import com.tencent.bugly.beta.Beta
import kotlinx.android.synthetic.main.activity_setting.*
import java.io.File

/**
 * <pre>
 *     desc   : 设置界面
 * </pre>
 */
class ActivitySetting : BaseActivity() {

    override fun initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.Color_White)
                .init()

        // A null login value means logged out, so the logout row is hidden; it reappears once a
        // user is set.
        mAppViewModel.mIsLogin.observe(this, Observer<BeanUserAbout> { t -> Activity_Setting_LoginOut.visibility = if (t == null) View.GONE else View.VISIBLE })

        //toolbar
        Activity_Setting_Toolbar.setLeftClick { finish() }

        //退出登录
        Activity_Setting_LoginOut.singleClick {
            SharePreferencesUtils.getInstance(App.mApplication).remove("MMKV_Token")
            SharePreferencesUtils.getInstance(App.mApplication).remove("MMKV_MAIN_DATA")
            SharePreferencesUtils.getInstance(App.mApplication).remove("MMKV_PUSH")
            SharePreferencesUtils.getInstance(App.mApplication).remove("MMKV_HistoryData")
            // This must run after the keys are removed: setting null notifies every observer of
            // the shared view model, including the logout row's visibility above.
            mAppViewModel.mIsLogin.value = null
            mAppViewModel.mCartCountLiveData.value = null
            finish()
        }


        //检测更新
        Activity_Setting_Updates.singleClick { Beta.checkUpgrade() }

        //清除缓存
        Activity_Setting_ClearCache.singleClick {
            // Only plain files directly inside the audio folder are deleted; subfolders and their
            // contents stay.
            val file = File(App.mApplication.filesDir.path + "/audio")
            if (file.exists() && file.isDirectory){
                for (file2 in file.listFiles()){
                    if (file2.isFile){
                        file2.delete()
                    }
                }
            }
            val toast = Toast.makeText(App.mApplication, "缓存已清除！", Toast.LENGTH_SHORT)
            toast.show()
            toast.show()
        }

        //用户信息
        Activity_Setting_Personal.singleClick {
            // The login state is read at tap time, so a login made after the screen opened opens
            // user info here.
            if (mAppViewModel.mIsLogin.value != null) {
                startActivity(ActivityUserInfo.newIndexIntent(this))
            } else {
                startActivity(ActivityLogin.newIndexIntent(this))
            }
        }

        //消息推送
        Activity_Setting_SwitchButton.setOnCheckedChangeListener { _, isChecked -> SharePreferencesUtils.getInstance(App.mApplication).saveData("MMKV_PUSH", isChecked) }

        //规则
        Activity_Setting_Rule.singleClick { startActivity(ActivityWeb.newIndexIntent(this, "http://www.company.example/appdownload/super_quan1.html")) }

        //隐私政策
        Activity_Setting_privacy.singleClick {  startActivity(ActivityWeb.newIndexIntent(this, "http://www.company.example/appdownload/super_quan2.html")) }

        //联系客服
        Activity_Setting_CustomerService.singleClick {
            val intent = Intent("android.intent.action.DIAL", Uri.parse("tel: 12345678901"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        // A non-null upgrade info means a newer version is available, so a red leading "*" marks
        // the version text.
        if (Beta.getUpgradeInfo() != null){
            //是否有新版本
            Activity_Setting_Updates.setMContentString(
                    SpanUtils(this, "* 当前版本 " + AppUtils.getAppVersionName())
                            .first("*")
                            .textColor(R.color._FF_E3493D)
            )
        } else {
            Activity_Setting_Updates.setMContentString(
                    String.format("当前版本 " + AppUtils.getAppVersionName())
            )
        }
        // The stored value defaults to true. If the key is missing, get(true) gives true and
        // get(false) gives false, so the else branch runs, checks the switch and stores true. If
        // false is stored, the first test is true and the switch stays off. If true is stored, the
        // second test is true and the switch is on.
        if (!SharePreferencesUtils.getInstance(App.mApplication).getBoolean("MMKV_PUSH",true)
                || SharePreferencesUtils.getInstance(App.mApplication).getBoolean("MMKV_PUSH",false)) {
            //开关的初始状态
            Activity_Setting_SwitchButton.isChecked =
                    SharePreferencesUtils.getInstance(App.mApplication).getBoolean("MMKV_PUSH",false)
        } else {
            Activity_Setting_SwitchButton.isChecked = true
            SharePreferencesUtils.getInstance(App.mApplication).saveData("MMKV_PUSH",true)
        }
        Activity_Setting_ChangePassword.singleClick {
            startActivity(ActivityChangePassword.newIndexIntent(this))
        }

        // Both reads happen once here, so the batch credit row does not follow later login changes
        // while this screen is open.
        if(mAppViewModel.mIsLogin.value != null && mAppViewModel.mIsLogin.value?.mLoginData?.userId == 160L) {
            BatchCredit.visibility = View.VISIBLE
            BatchCredit.singleClick {
               startActivity(ActivityBatchCredit.newIndexIntent(this))
            }
        } else
            BatchCredit.visibility = View.GONE

    }

    override fun getLayoutId(): Int = R.layout.activity_setting

    companion object {
        @JvmStatic
        fun newIndexIntent(context: Context): Intent {
            return Intent(context, ActivitySetting::class.java)
        }
    }
}

// Ignores repeated clicks within the given time, except on checkable views
private inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // Example with time 800: an accepted tap at 1000 makes a tap at 1500 be ignored. Because
        // only accepted taps update the stored time, a tap at 1900 (900 later) runs. Checkable
        // views skip the wait so every toggle is handled.
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            block(this)
        }
    }
}
