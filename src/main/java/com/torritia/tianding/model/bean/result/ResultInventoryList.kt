/*
 * Holds one page of inventory records as Gson decodes it from JSON, with paging counters and
 * first, last and next-page flags.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanInventoryData

/**
 * The three page flags are nullable types, so callers must handle null for each of them.
 */
data class ResultInventoryList(
    @SerializedName("total") var	total	:Int,
    @SerializedName("pages") var	pages	:Int,
    @SerializedName("limit") var	limit	:Int,
    @SerializedName("page") var	page	:Int,
    @SerializedName("list") var	list	:List<BeanInventoryData>,
    @SerializedName("hasNextPage") var	hasNextPage	:Boolean?,
    @SerializedName("isFirstPage") var	isFirstPage	:Boolean?,
    @SerializedName("isLastPage") var	isLastPage	:Boolean?


)
