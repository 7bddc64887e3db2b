/*
 * Paging parameters that Gson maps to the annotated keys; only page has no default, so every
 * caller must supply it.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

data class ResponseBalanceLog(
    @SerializedName("page")
    var page: Int,
    @SerializedName("limit")
    var limit: Int = 20,
    @SerializedName("sort")
    var sort: String = "pay_time",
    @SerializedName("order")
    var order: String = "DESC"
)
