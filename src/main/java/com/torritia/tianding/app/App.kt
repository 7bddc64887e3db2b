package com.torritia.tianding.app

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import cn.jiguang.share.android.api.JShareInterface
import cn.jpush.android.api.JPushInterface
import com.torritia.tianding.R
import com.torritia.tianding.app.lifecycler.ActivityLifecycleCallbacksImpl
import com.torritia.tianding.net.Request
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application: owns the app-wide ViewModelStore (AppViewModel), starts Koin before anything
 * touches Request, and points Request at the server named by the base_url setting.
 */
class App : Application(), ViewModelStoreOwner {

    companion object {
        @JvmStatic
        lateinit var mApplication: App
    }

    private val mViewModelStore = ViewModelStore()

    override fun getViewModelStore(): ViewModelStore = mViewModelStore

    override fun onCreate() {
        super.onCreate()
        mApplication = this
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
        val uploadUrl = getString(R.string.upload_url).toHttpUrl()
        Request.init(this, getString(R.string.base_url)) {
            // The upload endpoint is absolute in NetService: send it to the upload_url setting.
            it.okHttp {
                addInterceptor { chain ->
                    val request = chain.request()
                    chain.proceed(
                        if (request.url.encodedPath.endsWith("/storage/upload")) request.newBuilder().url(uploadUrl).build()
                        else request
                    )
                }
            }
        }
        // Lists load their next page through the refresh layout's footer, which no layout declares.
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        registerActivityLifecycleCallbacks(ActivityLifecycleCallbacksImpl)
        JPushInterface.init(this)
        JShareInterface.init(this)
    }

    fun getAppViewModelProvider(activity: AppCompatActivity): ViewModelProvider {
        return ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this))
    }
}
