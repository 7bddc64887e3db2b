package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData
import com.torritia.tianding.net.RepositoryDsl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * For the `api` facades, with blocks whose response step checks errorCode and publishes the payload into this
 * holder: runs the request on the caller's dispatcher and the response on the main thread (it uses setValue), then
 * returns what the holder got. Code 500 of the address list publishes null.
 */
internal suspend fun <L, B> MutableLiveData<L>.loadInto(block: (MutableLiveData<L>) -> (RepositoryDsl<B>) -> Unit): L? {
    val dsl = RepositoryDsl<B>().also(block(this))
    val bean = dsl.request()
    withContext(Dispatchers.Main) { dsl.onResponse?.invoke(bean) }
    return value
}
