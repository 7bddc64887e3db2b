package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

/**
 * 提交草签单
 */
data class ResponseConfirmQuotationTask(
    @SerializedName("taskId")
    var taskId: String,
    @SerializedName("repairId")
    var repairId: String,
    @SerializedName("flag")
    var flag: Int,
)
