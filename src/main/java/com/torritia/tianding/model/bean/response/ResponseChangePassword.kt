/*
 * Carries password, mobile and code strings, which Gson serializes under identical keys; none has
 * a default, so all three must be given.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

data class ResponseChangePassword(
    @SerializedName("password")
    var password: String,
    @SerializedName("mobile")
    var mobile: String,
    @SerializedName("code")
    var code: String,
)
