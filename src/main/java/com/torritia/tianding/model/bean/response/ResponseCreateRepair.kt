package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList

/**
 * 新增维修
 */
data class ResponseCreateRepair(
    var toUid: Int, var materialFee: Int, var workhoursFee: Int, var otherFee: Int,
    /*价格*/
    var total: Int,
    var description: String?,
    /*描述*/
    @SerializedName(value = "voiceUrl")
    val titleDescRecord: List<String>? = ArrayList(),
    var image: List<String>? = ArrayList(),
    /*图片*/
    var status: Int?, /*状态*/
    var reason: String?,
    var location: String?,
    @SerializedName(value = "companyId")
    var motorcade: String?,
    @SerializedName(value = "driverId")
    var carId: String?,
    @SerializedName(value = "material")
    var fittings: List<BeanIdNameList>? = ArrayList()
)
