package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

/**
 * 新建任务
 */
data class ResponseCreateTask(
    @SerializedName(value = "title")
    var title: String,
    /*标题*/
    @SerializedName(value = "titleDesc")
    var titleDesc: String? = null,
    /*描述*/
    @SerializedName(value = "titleDescImgs")
    var titleDescImgs: List<String>? = ArrayList(),
    /*图片*/
    @SerializedName(value = "voiceUrl")
    val titleDescRecord: List<String>? = ArrayList(),
    /*时间*/
    @SerializedName(value = "dateTime")
    var dateTime: String,
    @SerializedName(value = "userName")
    var userName: String,
    @SerializedName(value = "userId")
    var userId: String? = null,
    @SerializedName(value = "number")
    var number: String,
    @SerializedName(value = "address")
    var address: String,
    @SerializedName(value = "lat")
    var mLat: Double? = 39.9,
    @SerializedName(value = "lng")
    var mLng: Double? = 116.4
)
