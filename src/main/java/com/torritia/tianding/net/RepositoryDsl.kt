/*
 * Collects the callbacks for one network call and runs them in order: onStart, the suspend
 * request, then onResponse or onError, then onFinally. Callers set callbacks with the builder
 * functions and then call launch. Every callback except the request may stay null and is then
 * skipped.
 */
package com.torritia.tianding.net

import com.torritia.tianding.app.utils.logUtils.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RepositoryDsl<Response> {
    internal var onStart: (() -> Unit)? = null
    /**
     * Must be set through onRequest before launch; otherwise reading it throws.
     */
    internal lateinit var request: (suspend () -> Response)
    internal var onResponse: ((Response) -> Unit)? = null
    internal var onError: ((Exception) -> Unit)? = null
    internal var onFinally: ((Boolean) -> Unit)? = null

    fun onStart(onStart: (() -> Unit)?) {
        this.onStart = onStart
    }

    fun onRequest(request: suspend () -> Response) {
        this.request = request
    }

    fun onResponse(onResponse: (Response) -> Unit) {
        this.onResponse = onResponse
    }

    fun onError(onError: ((Exception) -> Unit)?) {
        this.onError = onError
    }

    fun onFinally(onFinally: ((Boolean) -> Unit)?) {
        this.onFinally = onFinally
    }

    // Runs the request on IO, delivers callbacks on Main; onFinally receives whether an error occurred.
    internal fun launch(viewModelScope: CoroutineScope) {
        viewModelScope.launch(Dispatchers.Main) {
            onStart?.invoke()
            var error = false
            try {
                val result = withContext(Dispatchers.IO) {
                    request.invoke()
                }
                // If onResponse itself throws, the catch below reports that exception through
                // onError.
                onResponse?.invoke(result)
            } catch (e: Exception) {
                // Rethrown so cancellation proceeds; onError is skipped, but onFinally still runs
                // with false.
                if (e is CancellationException) throw e
                error = true
                e.printStackTrace()
                LogUtils.eTag("RepositoryDsl",e.message.toString())
                onError?.invoke(e)
            } finally {
                onFinally?.invoke(error)
            }
        }
    }
}
