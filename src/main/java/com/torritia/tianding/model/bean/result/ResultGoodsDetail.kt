package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanComment

/**
 * 商品详情. Gson fills these fields by reflection, so a key missing from the reply leaves null even
 * in a non-null property such as productList.
 */
data class ResultGoodsDetail(
    @SerializedName("info")
    var info: Info?,
    @SerializedName("productList")
    var productList: List<Product>,
    @SerializedName("brand")
    var brand: Brand?,
    @SerializedName("comment")
    var comment: Comment,
    @SerializedName("userHasCollect")
    var userHasCollect: Int
) {
    /**
     * gallery holds the banner image URLs; detail is the HTML description; counterPrice the
     * crossed-out list price.
     */
    data class Info(
        @SerializedName("gallery")
        var gallery: List<String>?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("detail")
        var detail: String?,
        @SerializedName("counterPrice")
        var counterPrice: Float?
    )

    /**
     * 商品规格: one stock entry; its id is the productId sent when adding it to the cart.
     */
    data class Product(
        @SerializedName("id")
        var id: Int,
        @SerializedName("price")
        var price: Float?,
        @SerializedName("number")
        var number: Int?,
        @SerializedName("specifications")
        var specifications: List<String>,
        @SerializedName("url")
        var url: String?
    )

    data class Brand(
        @SerializedName("name")
        var name: String?,
        @SerializedName("desc")
        var desc: String?
    )

    /**
     * count is the number of comments; data the first ones, shown in the comment popup.
     */
    data class Comment(
        @SerializedName("count")
        var count: Int,
        @SerializedName("data")
        var data: List<BeanComment>?
    )
}
