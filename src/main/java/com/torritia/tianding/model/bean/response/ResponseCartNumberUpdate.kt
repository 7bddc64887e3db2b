/*
 * Gson body holding a cart entry's id, goodsId and productId together with a number; all four are
 * required, since none has a default.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

data class ResponseCartNumberUpdate(
    @SerializedName("id")
    var id: Int,
    @SerializedName("goodsId")
    var goodsId: Int,
    @SerializedName("productId")
    var productId: Int,
    @SerializedName("number")
    var number: Int
)
