/*
 * Runs as a foreground service for as long as it is started. Every start command registers the
 * notification channel where channels exist, builds an ongoing notification whose tap opens
 * ActivityMain, and promotes the service with it.
 */
package com.torritia.tianding.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.torritia.tianding.R
import com.torritia.tianding.view.activity.ActivityMain

/**
 * 接单服务: ActivityMain 在认证维修厂 (类型3, 状态1) 登录时启动, 其他状态时停止.
 * 以前台通知保持应用存活, 让派单推送 (TYPE_DISPATCH) 及时送达; 点击通知回到 ActivityMain 的事件页 (Click=2).
 */
class ServiceTaskOrder : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForegroundService 要求 5 秒内调用 startForeground
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "接单服务", NotificationManager.IMPORTANCE_LOW)
            )
        }
        // SINGLE_TOP lets an ActivityMain already on top receive this intent instead of stacking a
        // new copy.
        val open = Intent(this, ActivityMain::class.java).putExtra("Click", 2)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every start reuse one PendingIntent and
        // refresh its extras. FLAG_IMMUTABLE is added only from API 23.
        val pending = PendingIntent.getActivity(
            this, 0, open,
            PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("接单服务运行中, 新的派单将及时通知")
            .setContentIntent(pending)
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        // START_STICKY asks the system to recreate the service after killing it, possibly with a
        // null intent, which this method never reads.
        return START_STICKY
    }

    override fun onDestroy() {
        // Passing true also removes the ongoing notification.
        stopForeground(true)
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "task_order"
        private const val NOTIFICATION_ID = 4096
    }
}
