/*
 * Holds seven string values that Gson reads from the JSON keys named in each annotation, among
 * them a sign, prepay id and nonce string.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin non-null types, so a missing key leaves a field null.
 */
data class ResultAppPay(
    @SerializedName("sign")           var      sign: String,
    @SerializedName("prepayId")       var      prepayId: String,
    @SerializedName("partnerId")      var      partnerId: String,
    @SerializedName("appId")          var      appId: String,
    @SerializedName("packageValue")   var      packageValue: String,
    @SerializedName("timeStamp")      var      timeStamp: String,
    @SerializedName("nonceStr")       var      nonceStr: String
)
