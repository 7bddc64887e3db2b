package com.torritia.tianding.model.repository

/**
 * Reads outer.about and outer.param, so both must stay visible to this class.
 */
internal class RepositoryMallAboutDeleteCart11(private val outer:RepositoryMallAboutDeleteCart1):suspend () -> Any?{
    override suspend fun invoke(): Any? {
        return outer.about.mService.deleteCart(outer.param)
    }
}
