/*
 * Holds one shopping-cart entry decoded by Gson, binding each property to the JSON key named in
 * its @SerializedName. Every property is a var, so callers can change an entry in place, such as
 * its checked flag or number.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * seller and sellerId are typed Any?, so Gson accepts whatever JSON value arrives there, or null;
 * addTime, updateTime and deleted may also be null.
 */
data class BeanCartGoods(
    @SerializedName("id") var id: Int,
    @SerializedName("userId") var userId: Int,
    @SerializedName("goodsId") var goodsId: Int,
    @SerializedName("goodsSn") var goodsSn: String,
    @SerializedName("goodsName") var goodsName: String,
    @SerializedName("productId") var productId: Int,
    @SerializedName("price") var price: Double,
    @SerializedName("number") var number: Int,
    @SerializedName("specifications") var specifications: MutableList<String>,
    @SerializedName("checked") var checked: Boolean,
    @SerializedName("seller") var seller: Any?,
    @SerializedName("sellerId") var sellerId: Any?,
    @SerializedName("picUrl") var picUrl: String,
    @SerializedName("addTime") var addTime: String?,
    @SerializedName("updateTime") var updateTime: String?,
    @SerializedName("deleted") var deleted: Boolean?
)
