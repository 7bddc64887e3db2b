/*
 * Logs in with a password, saves the token, then fetches attestation info and returns both as a
 * BeanUserAbout; every nonzero errorCode throws IllegalStateException through error().
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.model.bean.response.ResponseAccountLogin

class AccountLoginRequest(private val repository: RepositoryUserAbout, val param: ResponseAccountLogin) {
    suspend operator fun invoke(): BeanUserAbout {
        val response = repository.mService.passwordLogin(param)
        if (response.errorCode == 0){
            // 保存Token
            SharePreferencesUtils.getInstance(App.mApplication).saveData("MMKV_Token", response.data.token)

            //请求认证信息
            val attest = repository.mService.attestInfo()
            // A failed attestInfo still throws after the token has already been saved.
            if (attest.errorCode == 0) return BeanUserAbout(response.data.userInfo, attest.data)
            else error(attest.errorMsg.toString())
        } else if (response.errorCode == 508) {
            // Code 508 throws the literal message "508", not errorMsg.
            error("508")
        } else {
            error(response.errorMsg.toString())
        }
    }
}
