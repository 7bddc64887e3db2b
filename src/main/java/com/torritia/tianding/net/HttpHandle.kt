/*
 * Provides two HTTP hooks: one sets the saved token header before a request is sent, the other
 * parses a successful response body and opens the login screen on error code 501.
 */
package com.torritia.tianding.net

import com.google.gson.Gson
import com.torritia.tianding.app.App
import com.torritia.tianding.app.utils.ActivityManagerUtils
import com.torritia.tianding.app.utils.SharePreferencesUtils
import com.torritia.tianding.base.BaseResultBean
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.core.KoinComponent
import org.koin.core.inject

class HttpHandle : KoinComponent {

    private val mGson: Gson by inject()

    fun onHttpResultResponse(httpResult: String?, chain: Interceptor.Chain, response: Response): Response {
        if (response.isSuccessful) {
            // If httpResult is null, Gson returns null, so the safe call below is needed.
            val fromJson = mGson.fromJson(httpResult, BaseResultBean::class.java)
            // A 501 errorCode opens the login screen unless the request is the start's auth-info check.
            if (fromJson?.errorCode == 501 && response.request.url.encodedPath != "/test/wx/auth/info") {
                ActivityManagerUtils.openLoginView()
                return response
            }
        }
        // Either way the response is passed on unchanged; only the login side effect differs.
        return response
    }

    fun onHttpRequestBefore(chain: Interceptor.Chain, request: Request): Request {
        // If nothing is saved under this key, getString returns null and the request is left as
        // is.
        val token = SharePreferencesUtils.getInstance(App.mApplication).getString("MMKV_Token", null)
        if (!token.isNullOrEmpty()) {
            // header() replaces any existing value under this name instead of adding a second one.
            return chain.request().newBuilder().header("X-Kmtdzmall-Token", token).build()
        }
        return request
    }
}
