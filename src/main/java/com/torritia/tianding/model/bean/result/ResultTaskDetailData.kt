package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName

/**
 * 任务详情. Gson fills these fields by reflection, so a key missing from the reply leaves null even
 * in a non-null property (the screen checks repairinfo for null). The fields are vals so that a
 * null check on a list smart-casts it.
 */
data class ResultTaskDetailData(
    @SerializedName("taskinfo")
    val taskinfo: TaskInfo,
    @SerializedName("repairinfo")
    val repairinfo: RepairInfo,
    @SerializedName("garage")
    val garage: Garage?,
    @SerializedName("proQuotation")
    val proQuotation: Quotation?,
    @SerializedName("quotation")
    val quotation: Quotation?
) {
    /**
     * userId is the openId of the user who dispatched the task.
     */
    data class TaskInfo(
        @SerializedName("taskId")
        val taskId: String?,
        @SerializedName("repairId")
        val repairId: String?,
        @SerializedName("userId")
        val userId: String?,
        @SerializedName("status")
        val status: Int
    )

    /**
     * 报修信息: the request as the driver sent it, with its images, recordings and location.
     */
    data class RepairInfo(
        @SerializedName("title")
        val title: String?,
        @SerializedName("titleDesc")
        val titleDesc: String?,
        @SerializedName("titleDescImgs")
        val titleDescImgs: List<String>?,
        @SerializedName("voiceUrl")
        val voiceUrl: List<String>?,
        @SerializedName("addTime")
        val addTime: String?,
        @SerializedName("address")
        val address: String?,
        @SerializedName("userName")
        val userName: String?,
        @SerializedName("number")
        val number: String?,
        @SerializedName("lat")
        val lat: String?,
        @SerializedName("lng")
        val lng: String?
    )

    /**
     * 接单修理厂
     */
    data class Garage(
        @SerializedName("name")
        val name: String?,
        @SerializedName("phone")
        val phone: String?,
        @SerializedName("address")
        val address: String?,
        @SerializedName("lat")
        val lat: String?,
        @SerializedName("lng")
        val lng: String?
    )

    /**
     * 报价: bill is the JSON text of the price sheet (parts, labour, other), total its sum.
     */
    data class Quotation(
        @SerializedName("bill")
        val bill: String?,
        @SerializedName("total")
        val total: String?
    )
}
