/*
 * Shows a short toast with the message of each NetError that the observed LiveData emits. Being a
 * stateless singleton, it can be attached to many sources.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.widget.Toast
import androidx.lifecycle.Observer
import com.torritia.tianding.app.App
import com.torritia.tianding.net.NetError

object ToastErrorObserver : Observer<NetError> {
    override fun onChanged(e: NetError) {
        // The application context keeps this singleton free of any activity reference.
        Toast.makeText(App.mApplication, e.error.message.toString(), Toast.LENGTH_SHORT).show()
    }
}
