package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 服务类型
 */
data class BeanUnionType(

    @SerializedName("id")
    var id: Int?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("iconUrl")
    var iconUrl: String?
)
