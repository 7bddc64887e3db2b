package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

/**任务完工支付**/
data class ResponseFinishTask(
    @SerializedName("actualPay")
    var actualPay: String,
    @SerializedName("payId")
    var payId: String,
    @SerializedName("assignee")
    var assignee: String,
    @SerializedName("repairId")
    var repairId: String,
    @SerializedName("taskId")
    var taskId: String,
    @SerializedName("flag")
    var flag: Int
)
