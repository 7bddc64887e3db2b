/*
 * Holds one batch credit entry mapped by Gson. Its bossId property is read from and written to the
 * JSON key streamCompanyId.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

data class BatchCredit(
    @SerializedName("name")
    var name: String?,
    @SerializedName("mobile")
    var mobile: String?,
    @SerializedName("streamCompanyId")
    var bossId: String?,
    @SerializedName("carCode")
    var carCode: String,
    @SerializedName("amount")
    var amount: Int,
)
