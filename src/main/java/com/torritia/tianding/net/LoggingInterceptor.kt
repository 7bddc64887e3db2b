package com.torritia.tianding.net

import com.torritia.tianding.app.utils.logUtils.LogUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and hands its response body to HttpHandle, which reacts to the result codes.
 */
class LoggingInterceptor(private val mHandle: HttpHandle) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // peekBody leaves the body unread for Retrofit.
        val body = response.peekBody(Long.MAX_VALUE).string()
        LogUtils.iTag("Http", "${request.method} ${request.url} -> ${response.code} $body")
        return mHandle.onHttpResultResponse(body, chain, response)
    }
}
