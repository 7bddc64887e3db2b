/*
 * Runs network calls for repositories in a caller-supplied coroutine scope through RepositoryDsl.
 * The public apiDSL overloads all end in the tagged one, which wraps the caller's DSL block in an
 * outer RepositoryDsl and launches that. Each outer callback forwards to the caller's handler and
 * also posts loading and error state, carrying the tag, to optional LiveData.
 */
package com.torritia.tianding.base

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.model.service.NetService
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.net.Request
import com.torritia.tianding.net.RepositoryDsl
import kotlinx.coroutines.CoroutineScope
import org.koin.core.KoinComponent

abstract class BaseRepository : KoinComponent {

    /**
     * Created on first access through Request.apiService.
     */
    val mService: NetService by lazy {
        Request.apiService(NetService::class.java)
    }

    /**
     * 协程
     */
    private fun <Response : Any?> api(
            apiDSL: RepositoryDsl<Response>.() -> Unit,
            viewModelScope: CoroutineScope
    ) {
        // Applies the block to a fresh RepositoryDsl to register its callbacks, then launches it
        // in the given scope.
        RepositoryDsl<Response>().apply(apiDSL).launch(viewModelScope)
    }

    /**
     * 协程请求
     * @param apiDSL 协程形式回调
     */
    fun <Response : Any?> apiDSL(
            apiDSL: RepositoryDsl<Response>.() -> Unit,
            viewModelScope: CoroutineScope
    ) {
        // Same as the tagged overload with no tag and no loading or error LiveData.
        apiDSL(null, apiDSL, viewModelScope, null, null)
    }

    /**
     * 协程请求
     * @param apiDSL 协程形式回调
     */
    fun <Response : Any?> apiDSL(
            apiDSL: RepositoryDsl<Response>.() -> Unit,
            viewModelScope: CoroutineScope,
            loading: MutableLiveData<NetLoad>? = null,
            error: MutableLiveData<NetError>? = null
    ) {
        apiDSL(null, apiDSL, viewModelScope, loading, error)
    }

    /**
     * 协程请求
     * @param apiDSL 协程形式回调
     */
    fun <Response : Any?> apiDSL(
            tag: String?,
            apiDSL: RepositoryDsl<Response>.() -> Unit,
            viewModelScope: CoroutineScope,
            loading: MutableLiveData<NetLoad>? = null,
            error: MutableLiveData<NetError>? = null
    ) {
        // Every callback applies the caller's block to a new RepositoryDsl just to read one
        // handler, so that block runs once per callback and should only register handlers.
        api<Response>({
            onRequest {
                RepositoryDsl<Response>().apply(apiDSL).request()
            }
            onResponse {
                RepositoryDsl<Response>().apply(apiDSL).onResponse?.invoke(it)
            }
            onStart {
                loading?.value = NetLoad(tag, true)
                RepositoryDsl<Response>().apply(apiDSL).onStart?.invoke()
            }
            onError {
                // On error the loading flag is cleared and a NetError with the same tag is posted,
                // so observers can match both to one request.
                loading?.value = NetLoad(tag, false)
                error?.value = NetError(tag, it)
                RepositoryDsl<Response>().apply(apiDSL).onError?.invoke(it)
            }
            onFinally {
                // The loading flag is cleared here only when onFinally receives false; when it
                // receives true the flag is left unchanged.
                if (it.not()) {
                    loading?.value = NetLoad(tag, false)
                }
                RepositoryDsl<Response>().apply(apiDSL).onFinally?.invoke(it)
            }
        }, viewModelScope)
    }
}
