/*
 * Publishes a login result by setting it as the LiveData value, which must be done on the main
 * thread.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.model.bean.BeanUserAbout

class AccountLoginResponse(private val data: MutableLiveData<BeanUserAbout>) {
    operator fun invoke(it: BeanUserAbout) {
        data.value = it
    }
}
