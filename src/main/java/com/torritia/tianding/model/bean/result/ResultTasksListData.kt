/*
 * Holds one page of items of type T, with pageIndex, pageSize and total describing that page.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName

/**
 * Gson cannot see T at runtime, so parsing needs a TypeToken naming the concrete type, or pageList
 * elements become maps.
 */
data class ResultTasksListData<T>(
    @SerializedName(value = "pageIndex")
    var pageIndex: Int,
    @SerializedName(value = "pageSize")
    var pageSize: Int,
    @SerializedName(value = "total")
    var total: Int,
    @SerializedName(value = "pageList")
    var pageList: List<T>

)
