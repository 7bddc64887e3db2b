/*
 * A suspending request lambda that calls deleteCart with the param held by the outer
 * RepositoryMallAboutDeleteCart1 and returns the raw result without checking errorCode.
 */
package com.torritia.tianding.model.repository

import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultCartData

internal class RepositoryMallAboutDeleteCart11(private val outer:RepositoryMallAboutDeleteCart1):suspend () -> BaseResultBean<ResultCartData>{
    override suspend fun invoke(): BaseResultBean<ResultCartData> {
        return outer.about.mService.deleteCart(outer.param)
    }
}
