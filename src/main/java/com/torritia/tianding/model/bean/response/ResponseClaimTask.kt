package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

/**
 * 领取任务
 */
data class ResponseClaimTask(
    @SerializedName("taskId")
    var taskId: String,
    @SerializedName("repairId")
    var repairId: String,
    @SerializedName("assignee")
    var assignee: String,
)
