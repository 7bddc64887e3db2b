/*
 * Carries one page of repair shops from a JSON response, with page and limit giving the paging
 * position.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanRepairShopData

/**
 * Only list is nullable; the four counters are plain Int, so callers read them without null
 * checks.
 */
data class ResultRepairShopListData(
    //总条数
    @SerializedName(value = "total")
    var total: Int,
    //总页数
    @SerializedName(value = "pages")
    var pages: Int,
    @SerializedName(value = "limit")
    var limit: Int,
    @SerializedName(value = "page")
    var page: Int,
    @SerializedName(value = "list")
    var list: List<BeanRepairShopData>?



)
