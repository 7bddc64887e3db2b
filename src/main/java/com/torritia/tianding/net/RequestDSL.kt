/*
 * Holds optional hooks that take the default OkHttp or Retrofit builder and return the one
 * actually used, read by Request.initRetrofit.
 */
package com.torritia.tianding.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit

class RequestDSL {
    internal var buildOkHttp: (OkHttpClient.Builder.() -> OkHttpClient.Builder)? = null
    fun okHttp(build: (OkHttpClient.Builder.() -> OkHttpClient.Builder)?) {
        buildOkHttp = build
    }

    internal var buildRetrofit: (Retrofit.Builder.() -> Retrofit.Builder)? = null
    fun retrofit(build: (Retrofit.Builder.() -> Retrofit.Builder)?) {
        buildRetrofit = build
    }
}
