/*
 * Holds one credit order record read from JSON by Gson, where each @SerializedName annotation ties
 * a JSON key to a property.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Prices arrive as Strings except work_price, which is an Int; the String? fields are the ones the
 * type declares may be null.
 */
data class BeanCreditOrderInfo(
    @SerializedName("type")
    var type: Int,

    @SerializedName("repairorder_id")
    var repairorderId: String,

    @SerializedName("task_id")
    var taskId: String?,

    @SerializedName("order_price")
    var orderPrice: String,

    @SerializedName("order_id")
    var orderId: String?,

    @SerializedName("add_time")
    var addTime: String,

    @SerializedName("payer")
    var payer: String?,

    @SerializedName("payee")
    var payee: String?,

    @SerializedName("price")
    var price: String?,

    @SerializedName("arrearsId")
    var arrearsId: String?,
    @SerializedName("work_price")
    var work_price:Int
)
