/*
 * Handles the BaseResultBean type that CartDataRequest returns: it throws on a nonzero errorCode
 * and otherwise writes the payload into the CartDataBlock's data.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultCartData

internal class CartDataResponse(
    private val block: CartDataBlock
) : (BaseResultBean<ResultCartData?>) -> Unit {
    override fun invoke(it: BaseResultBean<ResultCartData?>) {
        if (it.errorCode != 0) error("${it.errorMsg}")
        block.data.value = it.data
    }
}
