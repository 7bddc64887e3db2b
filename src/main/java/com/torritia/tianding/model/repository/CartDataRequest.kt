/*
 * Suspending request step that calls cartDetail on the service reached through the CartDataBlock's
 * about.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultCartData

internal class CartDataRequest(
    private val block: CartDataBlock
) : suspend () -> BaseResultBean<ResultCartData?> {
    override suspend fun invoke() = block.about.mService.cartDetail()
}
