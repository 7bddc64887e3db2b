/*
 * Credit payload between two users that Gson maps field by field: each side has an id, a name and
 * a phone, plus a price and content.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

data class ResponseAddCredit(
    @SerializedName("nikeId")
    var nikeId: String, //用户id
    @SerializedName("toNikeId")
    var toNikeId: String, //对方用户id
    @SerializedName("price")
    var price: String?,
    @SerializedName("nikeName")
    var nikeName: String, //用户姓名
    @SerializedName("toNikeName")
    var toNikeName: String, //对方姓名
    @SerializedName("content")
    var content: String?, //内容
    @SerializedName("nikePhone")
    var nikePhone: String,
    @SerializedName("toNikePhone")
    var toNikePhone: String,
)
