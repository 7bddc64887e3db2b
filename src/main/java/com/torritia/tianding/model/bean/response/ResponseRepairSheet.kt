package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanTaskPrice

/**修改工单**/
data class ResponseRepairSheet(
    @SerializedName("taskId")
    var taskId: String,
    @SerializedName("sheet")
    var sheet: List<BeanTaskPrice.Sheet>,
    @SerializedName("total")
    var total: Double,
    @SerializedName("assignee")
    var assignee: String
)
