/*
 * Holds one page of repair items read from a JSON response, each key bound by @SerializedName;
 * every field is nullable, so a key missing from the response leaves that field null.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanRepairItem

/**
 * The page counters (pageNum, pageSize, size, pages, prePage, nextPage) and the
 * first/last/previous/next flags are kept exactly as sent; nothing here derives them or checks
 * them against each other or against the length of list.
 */
data class ResultRepairList(
    //总条数
    @SerializedName(value = "total")
    var total: Int?,
    @SerializedName(value = "list")
    var list: List<BeanRepairItem>?,
    @SerializedName(value = "pageNum")
    var pageNum: Int?,
    @SerializedName(value = "pageSize")
    var pageSize: Int?,
    @SerializedName(value = "size")
    var size: Int?,
    //总页数
    @SerializedName(value = "pages")
    var pages: Int?,
    @SerializedName(value = "prePage")
    var prePage: Int?,
    @SerializedName(value = "nextPage")
    var nextPage: Int?,
    @SerializedName(value = "isFirstPage")
    var isFirstPage: Boolean?,
    @SerializedName(value = "isLastPage")
    var isLastPage: Boolean?,
    @SerializedName(value = "hasPreviousPage")
    var hasPreviousPage: Boolean?,
    @SerializedName(value = "hasNextPage")
    var hasNextPage: Boolean?
)
