package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanAddress

/**
 *    desc   : 地址实体类
 */
data class ResultAddressListData(
    @SerializedName("total")
    var total: Int?,
    @SerializedName("pages")
    var pages: Int?,
    @SerializedName("limit")
    var limit: Int?,
    @SerializedName("page")
    var page: Int?,
    @SerializedName("list")
    var list: List<BeanAddress>?
)
