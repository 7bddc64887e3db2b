/*
 * Holds one maintenance record as a Gson-mapped data class, with every property nullable and bound
 * to a JSON key by @SerializedName.
 */
package com.torritia.tianding.view.activity.maintenanceRecord

import com.google.gson.annotations.SerializedName

/**
 * Only the two image lists have defaults, so Kotlin callers must pass every other value, type
 * included. Names such as dieseFilter and CarImageUrlList differ from their JSON keys. Gson fills
 * fields without running Kotlin defaults, so an absent list key can still give null.
 */
data class BeanMaintenanceRecord (
    @SerializedName("oil")
    var oil:String?,//机油
    @SerializedName("airFilter")
    var airFilter:String?,//空滤
    @SerializedName("oilFilter")
    var oilFilter:String?,//机滤
    @SerializedName("dieselFilter")
    var dieseFilter:String?,//油滤
    @SerializedName("licensePlate")
    var licensePlate:String?,//车牌号
    @SerializedName("brand")
    var brand:String?,//品牌
    @SerializedName("vehicleModel")
    var vehicleModel:String?,//车型
    @SerializedName("engineModel")
    var engineModel:String?,//发动机型号
    @SerializedName("maintenanceCycle")
    var maintenanceCycle:String?,//保养周期
    @SerializedName("maintenanceKm")
    var maintenanceKm:String?,//保养公里
    @SerializedName("name")
    var name:String?,//联系人
    @SerializedName("phone")
    var phone:String?,
    @SerializedName("other")
    var other:String?,
    @SerializedName("status")
    var status:Int?,//状态
    @SerializedName("settlementCompany")
    var settlementCompany:String?,//结算公司
    @SerializedName("price")
    var price:Int?,//价格
    @SerializedName("other2")
    var other2:String?,

    @SerializedName("carImageUrlList")
    val CarImageUrlList:List<String>? = ArrayList(), //车身图片

    @SerializedName("fittingsImageUrlList")
    val fittingsImageUrlList:List<String>? = ArrayList(), //配件图片

    @SerializedName("type")
    val type:Int?//任务类别

)
