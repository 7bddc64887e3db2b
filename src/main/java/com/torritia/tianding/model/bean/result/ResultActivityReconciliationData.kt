/*
 * Holds the parsed JSON of a reconciliation response: top-level totals and counts plus two paged
 * record sets, mPageInfo and pageinfoEnd. Each property is bound to its JSON key by
 * @SerializedName, so Gson can fill the whole tree by reflection.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the annotation value, not the property name, so mPageInfo reads the key pageInfo.
 * Renaming a property is harmless, but editing an annotation value changes which JSON field is
 * read. Gson does not run Kotlin constructor checks, so a key missing from the response leaves a
 * non-null property null, or 0 and false for primitives.
 */
data class ResultActivityReconciliationData(
    @SerializedName("yongPrice")
    var yongPrice: Float,
    @SerializedName("orderSize")
    var orderSize: Int,//工单数量
    @SerializedName("jiesuanCount")
    var jiesuanCount: Float,
    @SerializedName("pageInfo")
    var mPageInfo: pageInfo,
    @SerializedName("priceCount")
    var priceCount: Float,
    @SerializedName("endPrice")
    var endPrice: Float,
    @SerializedName("pageinfoEnd")
    var pageinfoEnd: pageInfo,
    @SerializedName("yuCount")
    var yuCount: Float,
    @SerializedName("wuliuEndCount")
    var wuliuEndCount: Float,
    @SerializedName("weiCountSize")
    var weiCountSize: Int,
    @SerializedName("weiCount")
    var weiCount: Float,
    @SerializedName("jiaZongCount")
    var jiaZongCount: Float,
    @SerializedName("xiuEndCount")
    var xiuEndCount: Float,
    @SerializedName("jiaXiuCount")
    var jiaXiuCount: Float,
) {
    /**
     * Paging metadata that comes with one page of records in list. Every field is copied from the
     * JSON as received, and nothing here computes or cross-checks them. For example, size matches
     * list.size only if the server sends matching values.
     */
    data class pageInfo(
        @SerializedName("total")
        var total: Int,

        @SerializedName("list")
        var list: MutableList<list>,

        @SerializedName("pageNum")
        var pageNum: Int,

        @SerializedName("pageSize")
        var pageSize: Int,

        @SerializedName("size")
        var size: Int,

        @SerializedName("prePage")
        var prePage: Int,

        @SerializedName("nextPage")
        var nextPage: Int,

        @SerializedName("isFirstPage")
        var isFirstPage: Boolean,

        @SerializedName("isLastPage")
        var isLastPage: Boolean,

        @SerializedName("hasPreviousPage")
        var hasPreviousPage: Boolean,

        @SerializedName("hasNextPage")
        var hasNextPage: Boolean,

        @SerializedName("navigatePages")
        var navigatePages: Int,

        @SerializedName("navigateFirstPage")
        var navigateFirstPage: Int,

        @SerializedName("firstPage")
        var firstPage: Int,

        @SerializedName("lastPage")
        var lastPage: Int

    )

    /**
     * One record of a page. The fee fields and total are Int, so a fractional amount such as 12.5
     * in the JSON makes Gson fail the whole parse instead of rounding. Times and ids stay as raw
     * strings, with no date parsing.
     */
    data class list(
        @SerializedName("isPriceXiuliend")
        var isPriceXiuliend: Int,

        @SerializedName("xiuName")
        var xiuName: String,

        @SerializedName("jiaName")
        var jiaName: String,

        @SerializedName("isPriceWuliuend")
        var isPriceWuliuend: Int,

        @SerializedName("staTime")
        var staTime: String,

        @SerializedName("endTime")
        var endTime: String,

        @SerializedName("id")
        var id: Int,

        @SerializedName("materialFee")
        var materialFee: Int,

        @SerializedName("workhoursFee")
        var workhoursFee: Int,

        @SerializedName("otherFee")
        var otherFee: Int,

        @SerializedName("total")
        var total: Int,

        @SerializedName("status")
        var status: Int,

        @SerializedName("fromUid")
        var fromUid: Int,

        @SerializedName("toUid")
        var toUid: Int,

        @SerializedName("payTime")
        var payTime: String,

        @SerializedName("payId")
        var payId: String,

        @SerializedName("addTime")
        var addTime: String,

        @SerializedName("updateTime")
        var updateTime: String,

        @SerializedName("deleted")
        var deleted: Boolean,

        @SerializedName("toNikeId")
        var toNikeId: String,

        @SerializedName("isPriceEnd")
        var isPriceEnd: Int,

        @SerializedName("repairshopOrderId")
        var repairshopOrderId: String
    )
}
