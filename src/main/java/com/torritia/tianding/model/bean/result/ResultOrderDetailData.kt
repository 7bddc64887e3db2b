/*
 * Holds an order-detail response as parsed by Gson: each property is filled from the JSON key
 * named in its SerializedName, so renaming a property keeps the mapping, while changing an
 * annotation string changes which key is read.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanHandleOption
import com.torritia.tianding.model.bean.BeanOrderGoods

/**
 * expressInfo is typed List<Any?>, so Gson hands its JSON objects back as generic maps rather than
 * typed beans.
 */
data class ResultOrderDetailData(
    @SerializedName("expressInfo")
    var expressInfo: List<Any?>,
    @SerializedName("orderInfo")
    var orderInfo: OrderInfo,
    @SerializedName("orderGoods")
    var orderGoods: List<BeanOrderGoods?>,
) {
    /**
     * Only expName and expNo are declared nullable; Gson sets the other fields by reflection, so
     * they hold whatever the JSON carries.
     */
    data class OrderInfo(
        @SerializedName("consignee")
        var consignee: String,
        @SerializedName("address")
        var address: String,
        @SerializedName("addTime")
        var addTime: String,
        @SerializedName("orderSn")
        var orderSn: String,
        @SerializedName("actualPrice")
        var actualPrice: Double,
        @SerializedName("mobile")
        var mobile: String,
        @SerializedName("message")
        var message: String,
        @SerializedName("orderStatusText")
        var orderStatusText: String,
        @SerializedName("goodsPrice")
        var goodsPrice: Double,
        @SerializedName("couponPrice")
        var couponPrice: Double,
        @SerializedName("id")
        var id: Int,
        @SerializedName("freightPrice")
        var freightPrice: Double,
        @SerializedName("handleOption")
        var handleOption: BeanHandleOption,
        @SerializedName("expName")
        var expName: String?,
        @SerializedName("expNo")
        var expNo: String?,
    )
}
