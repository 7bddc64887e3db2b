/*
 * Holds one price quote sent from one user to another, with both sides' ids, nicknames and phones,
 * a star rating and its text, and add and update times, filled from JSON keys named by
 * @SerializedName.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Price and both times stay Strings exactly as received and are not parsed here; equality and copy
 * compare all thirteen fields.
 */
data class BeanQuotaData(
    //报价id
    @SerializedName("id")
    var id: Int,
    //报价者id
    @SerializedName("nikeId")
    var nikeId: String,
    //被报价者id
    @SerializedName("toNikeId")
    var toNikeId: String,
    //价钱
    @SerializedName("price")
    var price: String,
    //报价者昵称
    @SerializedName("nikeName")
    var nikeName: String,
    //被报价者昵称
    @SerializedName("toNikeName")
    var toNikeName: String,
    //评级
    @SerializedName("starts")
    var starts: Int,
    //评级对应内容
    @SerializedName("startsContent")
    var startsContent: String,
    //报价内容
    @SerializedName("content")
    var content: String,
    //添加时间
    @SerializedName("addTime")
    var addTime: String,
    //更新时间
    @SerializedName("updateTime")
    var updateTime: String,
    //报价者电话
    @SerializedName("nikePhone")
    var nikePhone: String,
    //被报价者电话
    @SerializedName("toNikePhone")
    var toNikePhone: String
)
