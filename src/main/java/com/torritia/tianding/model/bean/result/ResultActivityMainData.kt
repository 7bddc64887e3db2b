/*
 * Describes a JSON result that Gson turns into objects. Each property's @SerializedName string
 * gives the key it is read from, so a Kotlin property can be renamed while the string keeps the
 * mapping. The outer class carries nine lists. The four nested classes below give the element
 * shape of the coupon, banner, brand and floorGoodsList entries.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanChannel
import com.torritia.tianding.model.bean.BeanGoods

/**
 * Gson builds this without calling the constructor, because there is no no-argument one. A key
 * missing from the JSON therefore leaves its non-null list null at runtime instead of failing at
 * parse time. topicList is List<Any>, so its elements come back as Gson's generic maps, strings,
 * numbers or booleans.
 */
data class ResultActivityMainData(
    @SerializedName("newGoodsList")
    var newGoodsList: List<BeanGoods>,
    @SerializedName("couponList")
    var couponList: List<Coupon>,
    @SerializedName("channel")
    var channel: List<BeanChannel>,
    @SerializedName("grouponList")
    var grouponList: List<BeanGoods>,
    @SerializedName("banner")
    var banner: List<Banner>,
    @SerializedName("brandList")
    var brandList: List<Brand>,
    @SerializedName("hotGoodsList")
    var hotGoodsList: List<BeanGoods>,
    @SerializedName("topicList")
    var topicList: List<Any>,
    @SerializedName("floorGoodsList")
    var floorGoodsList: List<FloorGoods>
) {

    /**
     * The many Any? fields take whatever JSON value arrives: a JSON number becomes a Double, so 3
     * reads back as 3.0, and an object becomes a map. discount and min are Double, so a JSON
     * integer such as 10 loads as 10.0. id and days are Int, so a fractional value there makes
     * parsing fail.
     */
    data class Coupon(
        @SerializedName("id")
        var id: Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("desc")
        var desc: String,
        @SerializedName("tag")
        var tag: String,
        @SerializedName("total")
        var total: Any?,
        @SerializedName("discount")
        var discount: Double,
        @SerializedName("min")
        var min: Double,
        @SerializedName("limit")
        var limit: Any?,
        @SerializedName("type")
        var type: Any?,
        @SerializedName("status")
        var status: Any?,
        @SerializedName("goodsType")
        var goodsType: Any?,
        @SerializedName("goodsValue")
        var goodsValue: Any?,
        @SerializedName("code")
        var code: Any?,
        @SerializedName("timeType")
        var timeType: Any?,
        @SerializedName("days")
        var days: Int,
        @SerializedName("startTime")
        var startTime: Any?,
        @SerializedName("endTime")
        var endTime: Any?,
        @SerializedName("addTime")
        var addTime: Any?,
        @SerializedName("updateTime")
        var updateTime: Any?,
        @SerializedName("deleted")
        var deleted: Any?
    )

    /**
     * startTime and endTime are Any? and take any JSON value, while addTime and updateTime are
     * String. Code reading the two pairs of time fields must therefore handle them differently.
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

    /**
     * floorPrice is a Double, so a JSON integer price such as 39 loads as 39.0. sortOrder is Any?,
     * so a numeric sortOrder also arrives as a Double and must be cast before comparing.
     */
    data class Brand(
        @SerializedName("id")
        var id: Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("desc")
        var desc: String,
        @SerializedName("picUrl")
        var picUrl: String,
        @SerializedName("sortOrder")
        var sortOrder: Any?,
        @SerializedName("floorPrice")
        var floorPrice: Double,
        @SerializedName("addTime")
        var addTime: Any?,
        @SerializedName("updateTime")
        var updateTime: Any?,
        @SerializedName("deleted")
        var deleted: Any?
    )

    /**
     * Each floor groups goods under one name. goodsList reuses BeanGoods, the same element type as
     * newGoodsList, grouponList and hotGoodsList in the outer class.
     */
    data class FloorGoods(
        @SerializedName("name")
        var name: String,
        @SerializedName("goodsList")
        var goodsList: List<BeanGoods>,
        @SerializedName("id")
        var id: Int
    )
}
