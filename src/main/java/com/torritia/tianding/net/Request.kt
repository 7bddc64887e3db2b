/*
 * Builds and holds one Retrofit instance for the app. init stores the context, base URL and
 * optional DSL, then builds an OkHttp client with interceptors and cache. It lets the DSL hooks
 * adjust the OkHttp and Retrofit builders and keeps the result for apiService. resetBaseUrl reruns
 * the same init with the saved context and DSL, so services created afterwards use the new URL.
 */
package com.torritia.tianding.net

import android.content.Context
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.koin.core.KoinComponent
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object Request : KoinComponent {
    private lateinit var mRetrofit: Retrofit

    internal lateinit var mAppContext : Context
    private lateinit var mBaseUrl: String

    private var mRequestDSL: ((RequestDSL) -> Unit)? = null

    private lateinit var mHeaders: HeaderInterceptor
    private fun init(requestDSL: ((RequestDSL) -> Unit)? = null) {
        val builder = getOkHttp()
        initRetrofit(builder, requestDSL)
    }

    @JvmOverloads
    fun init(context: Context, baseUrl: String, requestDSL: ((RequestDSL) -> Unit)? = null) {
        mAppContext = context.applicationContext
        mBaseUrl = baseUrl
        mRequestDSL = requestDSL

        mHeaders = HeaderInterceptor()
        init(requestDSL)
    }

    /**
     * Resolved from Koin's root scope on first use, and the same handle feeds both the logging
     * interceptor and the pre-request hook.
     */
    private val mHandle by lazy { rootScope.get<HttpHandle>(HttpHandle::class) }
    /**
     * Lazy, so the 10 MiB (10 * 1024 * 1024 bytes) cache in the app cache directory is created
     * once and reused by every rebuilt client.
     */
    private val mCache by lazy { Cache(mAppContext.cacheDir, 10 * 1024 * 1024) }
    fun getOkHttp(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        builder.addNetworkInterceptor(LoggingInterceptor(mHandle))
        builder.cache(mCache)
        // Application interceptors run in the order added, so this hook replaces the request
        // before mHeaders sees it.
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                //在请求前处理一些业务
                val requestBuilder = mHandle.onHttpRequestBefore(chain, request)
                return chain.proceed(requestBuilder)
            }
        })
            .addInterceptor(mHeaders)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
        return builder
    }

    private fun initRetrofit(
        okHttpBuilder: OkHttpClient.Builder,
        requestDSL: ((RequestDSL) -> Unit)? = null
    ){
        val dsl = if (requestDSL != null) RequestDSL().also(requestDSL) else null
        val finalOkHttpBuilder = dsl?.buildOkHttp?.invoke(okHttpBuilder) ?: okHttpBuilder

        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(mBaseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(finalOkHttpBuilder.build())

        val finalRetrofitBuilder = dsl?.buildRetrofit?.invoke(retrofitBuilder) ?: retrofitBuilder

        mRetrofit = finalRetrofitBuilder.build()
    }

    fun resetBaseUrl(newBaseUrl: String): Boolean {
        val isBaseUrl =
            newBaseUrl.isNotBlank() && (newBaseUrl.startsWith("http://") || newBaseUrl.startsWith(
                "https://"))
        // check throws IllegalStateException for a blank or non-http(s) URL; otherwise the result
        // is true only when the URL differs, e.g. resetting to the current URL returns false and
        // rebuilds nothing.
        check(isBaseUrl) { "baseUrl is illegal: $newBaseUrl" }
        val res = if (isBaseUrl) mBaseUrl != newBaseUrl else false
        if (res) {
            init(mAppContext, newBaseUrl, mRequestDSL)
        }
        return res
    }

    /**
     * Evaluated when the Request object is first initialized, so Koin must already be started
     * before Request is touched at all.
     */
    private val rootScope = getKoin()._scopeRegistry.rootScope
    fun <Service> apiService(service: Class<Service>): Service {
        return mRetrofit.create(service)
    }
}
