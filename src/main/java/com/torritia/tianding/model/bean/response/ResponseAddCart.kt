/*
 * Add-to-cart payload for Gson; note that mProduct is mapped to the productId key.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

data class ResponseAddCart(
    @SerializedName("goodsId")
    var mGoodsId: Int,
//  商品ID
    @SerializedName("productId")
    var mProduct: Int,
//  库存表ID
    @SerializedName("number")
    var mNumber: Int,
//    数量
)
