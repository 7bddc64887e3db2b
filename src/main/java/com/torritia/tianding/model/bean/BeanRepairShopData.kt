package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * @Description : 维修店实体类
 */
data class BeanRepairShopData(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("companyname")
    var companyname: String?,
    @SerializedName("repairtypename")
    var repairtypename: String?,
    @SerializedName("repairscopename")
    var repairscopename: String?,
    @SerializedName("contacts")
    var contacts: String?,
    @SerializedName("mobile")
    var mobile: String?,
    @SerializedName("workdescribe")
    var workdescribe: String?,
    @SerializedName("address")
    var address: String?,
    @SerializedName("add")
    var add: String?,
    @SerializedName("locationx")
    var locationx: String?,
    @SerializedName("locationy")
    var locationy: String?,
    @SerializedName("distance")
    var distance: String?,
    @SerializedName("pictrue")
    var picture: String?,
    @SerializedName("status")
    var status: Int?,
)
