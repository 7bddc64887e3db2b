/*
 * Holds a repair shop's profile for Gson to map to and from JSON: owner user id, name, contact
 * person, address, description, latitude and longitude as strings, plus lists of images, phone
 * numbers, repair types and repair scopes. Each property is bound to a JSON key of the same name
 * through SerializedName.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

/**
 * Only id has a default (null), so Kotlin callers must pass every other field; repair type and
 * scope may be null, while images and phones are non-null lists.
 */
data class ResponseSaveRepairInfo(
    //维修店用户id ID
    @SerializedName("userId")
    var userId: String,
    //维修店名称 维修店名称
    @SerializedName("repairshopName")
    var repairshopName: String,
    //维修店图片 维修店图片
    @SerializedName("repairshopImage")
    var repairshopImage: List<String>,
    //维修店电话号码 维修店电话号码
    @SerializedName("repairshopPhone")
    var repairshopPhone: List<String>,
    //维修店联系人 维修店联系人
    @SerializedName("repairshopContacts")
    var repairshopContacts: String,
    //维修店地址 维修店地址
    @SerializedName("repairshopAddress")
    var repairshopAddress: String,
    //维修店纬度 维修店纬度
    @SerializedName("repairshopLat")
    var repairshopLat: String,
    //维修店经度 维修店经度
    @SerializedName("repairshopLng")
    var repairshopLng: String,
    //维修店家描述 维修店家描述
    @SerializedName("repairshopDescription")
    var repairshopDescription: String,
    //维修店维修设备类型 维修店维修设备类型
    @SerializedName("repairshopRepairType")
    var repairshopRepairType: List<String>?,
    //维修店维修范围 维修店维修范围
    @SerializedName("repairshopRepairScope")
    var repairshopRepairScope: List<String>?,

    @SerializedName("id")
    var id: String? = null,
)
