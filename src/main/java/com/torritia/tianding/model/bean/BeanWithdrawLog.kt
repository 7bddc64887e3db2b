/*
 * Holds one withdrawal log entry decoded by Gson: order number, user and bank details, amount,
 * status code and timestamps, each bound by @SerializedName to its JSON key.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay as raw strings with no parsing here; checkTime, confirmTime, updateTime,
 * description and deleted are nullable because they may be missing, while amount and status arrive
 * as plain integers.
 */
data class BeanWithdrawLog(
    @SerializedName("id")
    var id: Int,
    @SerializedName("orderno")
    var orderno: String,
    @SerializedName("userid")
    var userid: Int,
    @SerializedName("username")
    var username: String,
    @SerializedName("userphone")
    var userphone: String,
    @SerializedName("useridcard")
    var useridcard: String,
    @SerializedName("userbank")
    var userbank: String,
    @SerializedName("userbankno")
    var userbankno: String,
    @SerializedName("amount")
    var amount: Int,
    @SerializedName("status")
    var status: Int,
    @SerializedName("description")
    var description: String?,
    @SerializedName("checkTime")
    var checkTime: String?,
    @SerializedName("confirmTime")
    var confirmTime: String?,
    @SerializedName("addTime")
    var addTime: String,
    @SerializedName("updateTime")
    var updateTime: String?,
    @SerializedName("deleted")
    var deleted: Boolean?
)
