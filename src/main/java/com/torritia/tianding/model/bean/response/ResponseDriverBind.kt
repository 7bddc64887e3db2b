/*
 * Gson maps the JSON keys "id" and "streamCompany" onto a driver-binding response.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

data class ResponseDriverBind(
    @SerializedName(value = "id")
    val id: String,
    @SerializedName(value = "streamCompany")
    val streamCompany: String
)
