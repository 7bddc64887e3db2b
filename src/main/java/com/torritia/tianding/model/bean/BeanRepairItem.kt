package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList

/**
 * @Description : 维修订单实体类
 */
data class BeanRepairItem(
    @SerializedName("id")
    var id: Int,
    @SerializedName("orderno")
    var orderno: String?,
    @SerializedName("materialFee")
    var materialFee: Int,
    @SerializedName("workhoursFee")
    var workhoursFee: Int,
    @SerializedName("otherFee")
    var otherFee: Int,
    @SerializedName("total")
    var total: Int,
    @SerializedName("status")
    var status: Int,
    @SerializedName("fromUid")
    var fromUid: Long?,
    @SerializedName("toUid")
    var toUid: Long,
    @SerializedName("payTime")
    var payTime: String?,
    @SerializedName("addTime")
    var addTime: String,
    @SerializedName("updateTime")
    var updateTime: String?,
    @SerializedName("deleted")
    var deleted: Boolean?,
    @SerializedName("repairshopOrderId")
    var repairshopOrderId: String?,
    @SerializedName("material")
    var material: List<BeanIdNameList>?,
    @SerializedName("workhours")
    var workhours: List<Map<String, String>>?,
    @SerializedName("other")
    var other: List<Map<String, String>>?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("image")
    var image: List<String>?,
    @SerializedName("reason")
    var reason: String?,
    @SerializedName("location")
    var location: String?,
    @SerializedName("companyName")
    var companyName: String?,
    @SerializedName("driverName")
    var driverName: String?,
    @SerializedName("carCode")
    var carCode: String?,
)
