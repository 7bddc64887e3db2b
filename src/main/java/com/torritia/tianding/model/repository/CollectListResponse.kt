/*
 * On errorCode 0 the ResultCollectData payload replaces the LiveData value and notifies active
 * observers; any other code throws IllegalStateException with errorMsg, so nothing is posted on
 * failure.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultCollectData

class CollectListResponse(private val block: CollectListBlock) :
    Function1<BaseResultBean<ResultCollectData>, Unit> {
    override fun invoke(it: BaseResultBean<ResultCollectData>) {
        if (it.errorCode == 0) {
            block.data.value = it.data
        } else {
            throw IllegalStateException(it.errorMsg.toString())
        }
    }
}
