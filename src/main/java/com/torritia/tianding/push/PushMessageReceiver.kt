/*
 * Reacts to JPush notification events using the type field in the notification's JSON extras. When
 * a notification is opened and an activity is on top, a dispatch type starts ActivityMain and a
 * message type starts the ActivityDispatch index intent; other types, or no top activity, are only
 * logged. When a notification arrives while AppViewModel has a login value, a dispatch type posts
 * true to mUploadCandidateTask. The remaining callbacks only defer to the base receiver.
 */
package com.torritia.tianding.push

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.google.gson.Gson
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.ActivityManagerUtils
import com.torritia.tianding.app.utils.logUtils.LogUtils
import com.torritia.tianding.view.activity.ActivityDispatch
import com.torritia.tianding.view.activity.ActivityMain
import com.torritia.tianding.view.viewmodel.AppViewModel
import org.koin.core.KoinComponent

/**
 * Handles JPush callbacks. Koin must already be started when the first callback reads rootScope.
 */
class PushMessageReceiver : JPushMessageReceiver(), KoinComponent {
    private val TAG: String = "PushMessageReceiver";

    private val rootScope by lazy { getKoin()._scopeRegistry.rootScope }
    private val mGson: Gson by lazy { rootScope.get(Gson::class) }


    override fun onMessage(p0: Context?, p1: CustomMessage?) {
        super.onMessage(p0, p1)
    }

    override fun onNotifyMessageOpened(p0: Context?, p1: NotificationMessage?) {
        // 获取栈顶Activity
        val topActivity: Activity? = ActivityManagerUtils.getTopActivity()
        if (topActivity != null) {
            p1?.let { message ->
                val jsonMap = mGson.fromJson(message.notificationExtras, Map::class.java)
                // 未指定类型时按未知类型处理
                val type = (jsonMap?.get("type") as Number?)?.toInt() ?: (4 shl 12)
                when(type) {
                    TYPE_DISPATCH -> {
                        val intent = Intent(topActivity, ActivityMain::class.java)
                        intent.putExtra("Click", 2)
                        topActivity.startActivity(intent)
                    }
                    TYPE_MSG -> {
                        topActivity.startActivity(ActivityDispatch.newIndexIntent(topActivity))
                    }
                    else -> LogUtils.eTag(TAG, "onNotifyMessageOpened, " + message.notificationContent)
                }
            }
        } else {
            LogUtils.eTag(TAG, "onNotifyMessageOpened, " + p1?.notificationContent)
        }
    }

    override fun onMultiActionClicked(p0: Context?, p1: Intent?) {
        super.onMultiActionClicked(p0, p1)
    }

    override fun onNotifyMessageArrived(p0: Context?, p1: NotificationMessage) {
        LogUtils.eTag("Angki", "notification: $p1")
        p0?.let {
            // The cast requires the delivered Context to be the App instance, and the model comes
            // from App's ViewModel store, so it is the AppViewModel held there.
            val model = ViewModelProvider(
                it as App,
                ViewModelProvider.AndroidViewModelFactory.getInstance(it as Application)
            )[AppViewModel::class.java]

            // super and the type check run only when mIsLogin holds a value; otherwise the arrival
            // is just logged.
            if (model.mIsLogin.value != null) {
                super.onNotifyMessageArrived(p0, p1)
                val jsonMap = mGson.fromJson(p1.notificationExtras, Map::class.java)
                val type = (jsonMap?.get("type") as Number?)?.toInt() ?: (4 shl 12)
                if (type == TYPE_DISPATCH) {
                    // postValue allows this to be set from a thread other than the main one.
                    model.mUploadCandidateTask.postValue(true)
                }
            }
        }

        // Logged for every arrival, including when the Context is null.
        LogUtils.eTag(TAG, "onNotifyMessageArrived, " + p1.notificationContent)

    }

    override fun onNotifyMessageDismiss(p0: Context?, p1: NotificationMessage?) {
        super.onNotifyMessageDismiss(p0, p1)
    }

    override fun onRegister(p0: Context?, p1: String?) {
        super.onRegister(p0, p1)
    }

    override fun onConnected(p0: Context?, p1: Boolean) {
        super.onConnected(p0, p1)
    }

    override fun onCommandResult(p0: Context?, p1: CmdMessage?) {
        super.onCommandResult(p0, p1)
    }

    override fun onTagOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onTagOperatorResult(p0, p1)
    }

    override fun onCheckTagOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onCheckTagOperatorResult(p0, p1)
    }

    override fun onAliasOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onAliasOperatorResult(p0, p1)
    }

    override fun onMobileNumberOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onMobileNumberOperatorResult(p0, p1)
    }

    override fun onNotificationSettingsCheck(p0: Context?, p1: Boolean, p2: Int) {
        super.onNotificationSettingsCheck(p0, p1, p2)
    }
}
