/*
 * Shows the message of each NetError's wrapped error as a short toast on the application context,
 * shared as one observer object.
 */
package com.torritia.tianding.view.activity

import android.widget.Toast

import androidx.lifecycle.Observer

import com.torritia.tianding.app.App
import com.torritia.tianding.net.NetError

/**
 * 接口错误提示
 */
internal object ApiExceptionObserver : Observer<NetError> {
    override fun onChanged(e: NetError) {
        Toast.makeText(App.mApplication, e.error.message.toString(), Toast.LENGTH_SHORT).show()
    }
}
