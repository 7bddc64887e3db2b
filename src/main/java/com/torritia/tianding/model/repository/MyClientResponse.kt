/*
 * Response handler for the client call that publishes a successful result into the shared
 * LiveData.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultMyClient

class MyClientResponse(private val dsl: MyClientDsl):
            (BaseResultBean<ResultMyClient>) -> Unit {
            override fun invoke(it: BaseResultBean<ResultMyClient>) {
                // Code 0 sets data.value, which LiveData permits only on the main thread; any
                // other code throws IllegalStateException with errorMsg, and nothing is published.
                if(it.errorCode == 0){
                    dsl.data.value = it.data
                }else{
                    throw IllegalStateException(it.errorMsg.toString())
                }
            }
        }
