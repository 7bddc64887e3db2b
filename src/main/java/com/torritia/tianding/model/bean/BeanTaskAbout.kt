package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 任务详情信息bean
 */
data class BeanTaskAbout(

    @SerializedName("id")
    var id: Int?,
    @SerializedName("updateTime")
    var updateTime: String?,
    @SerializedName("repairId")
    var repairId: String?,
    @SerializedName("userId")
    var userId: String?,
    @SerializedName("taskId")
    var taskId: String?,
    @SerializedName("payId")
    var payId: String?,
    @SerializedName("assignee")
    var assignee: String?,
    @SerializedName("status")
    var status: Int?,
    @SerializedName("actualpay")
    var actualpay: Any?,
    @SerializedName("payTime")
    var payTime: Any?,
    @SerializedName("addTime")
    var addTime: String?,
    @SerializedName("deleted")
    var deleted: Any?

)
