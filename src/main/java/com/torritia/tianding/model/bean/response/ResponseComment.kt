/*
 * Gson body for a review; the property id is sent under the key orderGoodsId, and a null
 * pictureList is left out of the output by Gson's default settings.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

/**
 * hasPicture is set apart from pictureList and is not derived from it, so callers must keep the
 * two consistent.
 */
data class ResponseComment(
    @SerializedName("orderGoodsId")
    val id: Long,//订单商品表的商品ID
    @SerializedName("content")
    val content: String,//评论内容
    @SerializedName("hasPicture")
    val hasPicture: Boolean,//是否含有图片
    @SerializedName("star")
    val star: Int,//评分
    @SerializedName("picUrls")
    var pictureList: List<String>?//评价晒图
)
