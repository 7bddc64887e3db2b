/*
 * Requests runtime permissions through PermissionX, showing the given title as an explanation
 * dialog before the system prompt. The callback runs only once every permission is granted;
 * otherwise a toast lists the denied ones.
 */
package com.torritia.tianding.app.utils

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.torritia.tianding.app.App
import com.permissionx.guolindev.PermissionX

/**
 * 获取权限
 */
fun getPermission(title:String,activity: AppCompatActivity, permissions: MutableList<String>, unit: () -> Unit) {

    PermissionX.init(activity)
        .permissions(permissions)
        .explainReasonBeforeRequest()
        .onExplainRequestReason { scope, deniedList ->
            scope.showRequestReasonDialog(deniedList, title, "我已明白")

        }
        .request { allGranted, grantedList, deniedList ->
            if (allGranted) {
                // Not reached if even one permission is denied, so partial grants never trigger
                // the callback.
                unit()
            } else {
                val toast = Toast.makeText(App.mApplication, "你拒绝了如下权限:$deniedList", Toast.LENGTH_SHORT)
                toast.show()
                toast.show()
            }
        }
}
