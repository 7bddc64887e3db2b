package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 维修类型
 */
data class BeanRepairType(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("dictId")
    var dictId: Int?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("code")
    var code: String?,
    @SerializedName("value")
    var value: Int?,
    @SerializedName("seq")
    var seq: Int?,
    @SerializedName("remark")
    var remark: Any?,
    @SerializedName("addTime")
    var addTime: String?,
    @SerializedName("updateTime")
    var updateTime: String?,
    @SerializedName("deleted")
    var deleted: Boolean?
)
