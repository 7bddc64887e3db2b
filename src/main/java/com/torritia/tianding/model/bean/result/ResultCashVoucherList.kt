/*
 * Holds one page of a cash-voucher list response as Gson maps it from JSON: paging counters, the
 * goods on the page, channel filters and banners. Each field takes its value from the JSON key
 * named in its @SerializedName, so renaming a Kotlin property does not change the JSON it reads.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanChannel
import com.torritia.tianding.model.bean.BeanGoods

/**
 * The three page flags are nullable, so a response without them leaves null there rather than a
 * default. The JSON key "BannerUriList" fills bannerListUrl despite the different name.
 */
data class ResultCashVoucherList(
    @SerializedName("total")
    var total: Int,             //总数
    @SerializedName("pages")
    var pages: Int,             //分页
    @SerializedName("limit")
    var limit: Int,             //每页的数量
    @SerializedName("page")
    var page: Int,              //当前页码
    @SerializedName("list")
    var list: MutableList<BeanGoods>,   //数据
    @SerializedName("filterCategoryList")
    var filterCategoryList: MutableList<BeanChannel>,
    @SerializedName("BannerUriList")
    var bannerListUrl: MutableList<Banner>,
    @SerializedName("hasNextPage")
    var hasNextPage: Boolean?,
    @SerializedName("isFirstPage")
    var isFirstPage: Boolean?,
    @SerializedName("isLastPage")
    var isLastPage: Boolean?
) {
    /**
     * One banner entry. startTime and endTime are typed Any?, so Gson fills them with whatever
     * JSON value arrives, such as a string or a number, or null.
     */
    data class Banner(
        @SerializedName("id")
        var id: Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("link")
        var link: String,
        @SerializedName("url")
        var url: String,
        @SerializedName("position")
        var position: Int,
        @SerializedName("content")
        var content: String,
        @SerializedName("startTime")
        var startTime: Any?,
        @SerializedName("endTime")
        var endTime: Any?,
        @SerializedName("enabled")
        var enabled: Boolean,
        @SerializedName("addTime")
        var addTime: String,
        @SerializedName("updateTime")
        var updateTime: String,
        @SerializedName("deleted")
        var deleted: Boolean
    )
}
