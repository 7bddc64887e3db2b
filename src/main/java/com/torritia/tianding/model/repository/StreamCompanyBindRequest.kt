package com.torritia.tianding.model.repository

class StreamCompanyBindRequest(private val dsl: StreamCompanyBindDsl) {
    /**
     * Sends dsl.data as the request argument and returns the result unchecked.
     */
    suspend operator fun invoke()=dsl.repository.mService.streamCompanyBindByJia(dsl.data)
}
