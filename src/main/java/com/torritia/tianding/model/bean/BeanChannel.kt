package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 商品分类
 */
data class BeanChannel(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("iconUrl")
    var iconUrl: String?,
    @SerializedName("desc")
    var desc: String?
)
