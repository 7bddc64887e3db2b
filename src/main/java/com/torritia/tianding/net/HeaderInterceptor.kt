/*
 * OkHttp interceptor that adds every stored header pair to each outgoing request, then proceeds;
 * both put methods return the interceptor for chaining.
 */
package com.torritia.tianding.net

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    private var mHeaders = HashMap<String, String>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // addHeader appends, so a header already on the request gains a second value.
        for ((key, value) in mHeaders) builder.addHeader(key, value)
        return chain.proceed(builder.build())
    }

    fun put(key: String, value: String): HeaderInterceptor {
        mHeaders[key] = value
        return this
    }

    fun put(headers: HashMap<String, String>): HeaderInterceptor {
        this.mHeaders = headers
        return this
    }
}
