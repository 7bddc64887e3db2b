/*
 * Holds one balance log entry mapped by Gson, with money kept as a whole-number Int.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

data class BeanBalanceLog(
    @SerializedName("recordSn")
    var recordSn: String,
    @SerializedName("money")
    var money: Int,
    @SerializedName("payTime")
    var payTime: String,
    @SerializedName("remark")
    var remark: String,
)
