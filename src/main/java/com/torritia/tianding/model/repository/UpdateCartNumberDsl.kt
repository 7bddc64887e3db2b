/*
 * Bundles the request and response steps for changing a cart quantity into an invokable object
 * that fills in a RepositoryDsl.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.response.ResponseCartNumberUpdate
import com.torritia.tianding.model.bean.result.ResultCartData
import com.torritia.tianding.net.RepositoryDsl

class UpdateCartNumberDsl(private val about: RepositoryMallAbout,
                          private val param: ResponseCartNumberUpdate,
                          private val data: MutableLiveData<ResultCartData>) {
    operator fun invoke(receiver: RepositoryDsl<BaseResultBean<ResultCartData>>) {
        receiver.onRequest {
            // The update replies with a message only, so the cart is read again after it.
            about.updateCartNumberRequest(param)
        }
        // On errorCode 0 the returned cart replaces data's value. Any other code calls error with
        // the server message.
        receiver.onResponse { result ->
            if (result.errorCode == 0) {
                data.value = result.data
            } else
                error(result.errorMsg.toString())
        }
    }

}
