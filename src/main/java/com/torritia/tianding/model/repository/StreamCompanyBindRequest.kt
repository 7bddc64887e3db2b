package com.torritia.tianding.model.repository

internal class StreamCompanyBindRequest(private val dsl: StreamCompanyBindByJiaDsl) {
    /**
     * Sends dsl.bind as the request argument and returns the result unchecked.
     */
    suspend operator fun invoke()=dsl.about.mService.streamCompanyBindByJia(dsl.bind)
}
