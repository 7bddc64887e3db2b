/*
 * Logs in through WeChat, or binds a phone when isBind is set, then fetches attestation info. Both
 * results are combined into one BeanUserAbout that is posted to the LiveData. Every failure check
 * runs inside the request block, so the response handler only assigns the value.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.model.bean.response.ResponseWeiLogin
import com.torritia.tianding.model.bean.result.ResultLoginData
import com.torritia.tianding.net.RepositoryDsl

internal class WeixinLoginDsl(private val about: RepositoryUserAbout, private val isBind: Boolean, private val param: ResponseWeiLogin, private val data: MutableLiveData<BeanUserAbout>) : (RepositoryDsl<BeanUserAbout>) -> Unit {
    override fun invoke(dsl: RepositoryDsl<BeanUserAbout>) {
        dsl.onRequest {
            // Both calls return the same result type, so the checks below cover the login and the
            // bind-phone paths alike.
            val bean: BaseResultBean<ResultLoginData> = if (!isBind) {
                about.mService.weiLogin(param)
            }
            else{
                about.mService.weiBindPhone(param)
            }
            if (bean.errorCode != 0){
                // For code 507 the message thrown is the numeric code, so the message reads "507"
                // instead of errorMsg.
                if (bean.errorCode == 507){
                    error(bean.errorCode.toString())
                }
                error(bean.errorMsg)
            }

            // The token is saved before the second request runs, so it stays stored even if
            // attestInfo then fails.
            SharePreferencesUtils.getInstance(App.mApplication).saveData("MMKV_Token",bean.data!!.token)
            val init = about.mService.attestInfo()
            if (init.errorCode != 0){
                error(init.errorMsg)
            }

            // Both data fields are asserted non-null with !!, so a missing one throws
            // NullPointerException inside the request block.
            BeanUserAbout(bean.data!!.userInfo, init.data!!)
        }
        dsl.onResponse { data.value = it }
    }
}
