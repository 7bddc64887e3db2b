/*
 * Gson models for one repair order detail response: the outer class groups the order, its itemised
 * details, the shop and the user, each read from the JSON key named in its @SerializedName. Nested
 * classes mirror nested JSON objects, so a renamed key only needs its annotation changed.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName

data class ResultRepairDetail(
    @SerializedName("repairShopOrder")
    var repairShopOrder: RepairShopOrder,
    @SerializedName("repairShopOrderDetails")
    var repairShopOrderDetails: RepairShopOrderDetails,
    @SerializedName("repairShop")
    var repairShop: RepairShop,
    @SerializedName("user")
    var user: UserData?
) {
    /**
     * Fields typed Any? take whatever Gson builds for that JSON value, such as a String, a Double
     * or a map. Total is read as sent and is not computed from the three fee fields.
     */
    data class RepairShopOrder(
        @SerializedName("id")
        var id: Int?,
        @SerializedName("orderno")
        var orderno: String?,
        @SerializedName("materialFee")
        var materialFee: Int?,
        @SerializedName("workhoursFee")
        var workhoursFee: Int?,
        @SerializedName("otherFee")
        var otherFee: Int?,
        @SerializedName("total")
        var total: Int?,
        @SerializedName("status")
        var status: Int?,
        @SerializedName("fromUid")
        var fromUid: Any?,
        @SerializedName("toUid")
        var toUid: Int?,
        @SerializedName("payTime")
        var payTime: Any?,
        @SerializedName("addTime")
        var addTime: String?,
        @SerializedName("updateTime")
        var updateTime: String?,
        @SerializedName("deleted")
        var deleted: Boolean?,
        @SerializedName("repairshopOrderId")
        var repairshopOrderId: Any?,
        @SerializedName("material")
        var material: Any?,
        @SerializedName("workhours")
        var workhours: Any?,
        @SerializedName("other")
        var other: Any?,
        @SerializedName("description")
        var description: Any?,
        @SerializedName("image")
        var image: Any?
    )

    /**
     * Workhours and other hold one string-to-string map per row, so every value in those rows must
     * be a JSON string for Gson to read it.
     */
    data class RepairShopOrderDetails(
        @SerializedName("id")
        var id: Int?,
        @SerializedName("repairshopOrderId")
        var repairshopOrderId: Int?,
        @SerializedName("workhours")
        var workhours: List<Map<String,String>>?,
        @SerializedName("other")
        var other: List<Map<String,String>>?,
        @SerializedName("description")
        var description: String?,
        @SerializedName("image")
        var image: List<String>?,
        @SerializedName("voiceUrl")
        var voiceUrl: List<String>?
    )

    /**
     * Lat and lng stay strings here, so callers must parse them before using them as numbers.
     */
    data class RepairShop(
        @SerializedName("address")
        var address: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("lat")
        var lat: String,
        @SerializedName("lng")
        var lng: String
    )

    /**
     * Only the phone and name keys of the user object are mapped, and any other keys are ignored.
     */
    data class UserData(
        @SerializedName("phone")
        var phone: String,
        @SerializedName("name")
        var name: String
    )
}
