package com.torritia.tianding.model.repository

private class UreaPayRequest(
    private val about: RepositoryTaskAbout,
    private val price: String,
    private val equipmentNum: String
) : suspend () -> Any {
    /**
     * Price and equipment number pass through as strings, and the result is untyped.
     */
    override suspend fun invoke(): Any = about.mService.getUreaPayInfo(price, equipmentNum)
}
