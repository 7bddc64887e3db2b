/*
 * Login payload that Gson maps to the keys phone, password, registeredId, lat and lng.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

data class ResponseAccountLogin(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("password")
    val mPassword: String,
    @SerializedName("registeredId")
    val mRegisteredId: String,
    @SerializedName("lat")
    val mLat: Double = 39.9,
    @SerializedName("lng")
    val mLng: Double = 116.4
)
