/*
 * Describes one goods line of an order as Gson maps it from JSON: ids, name, quantity, unit price,
 * specification list and picture URL.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * The nullable fields may be missing from the response. addTime and updateTime stay as raw strings
 * and are not parsed into dates here, and price is a Double.
 */
data class BeanOrderGoods(
    @SerializedName("id") var id: Long,
    @SerializedName("orderId") var orderId: Int?,
    @SerializedName("goodsId") var goodsId: Int,
    @SerializedName("goodsName") var goodsName: String,
    @SerializedName("goodsSn") var goodsSn: String?,
    @SerializedName("productId") var productId: Int?,
    @SerializedName("number") var number: Int,
    @SerializedName("price") var price: Double,
    @SerializedName("specifications") var specifications: List<String>,
    @SerializedName("picUrl") var picUrl: String,
    @SerializedName("comment") var comment: Int?,
    @SerializedName("addTime") var addTime: String?,
    @SerializedName("updateTime") var updateTime: String?,
    @SerializedName("deleted") var deleted: Boolean?
)
