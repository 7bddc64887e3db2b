package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanTaskPrice

/**维修任务完工  response**/
data class ResponseFinishRepair(
    @SerializedName("repairId")
    var repairId: String,
    @SerializedName("sheet")
    var sheet: List<BeanTaskPrice.Sheet>,
    @SerializedName("total")
    var total: String,
    @SerializedName("assignee")
    var assignee: String,
    @SerializedName("taskId")
    var taskId: String,
    @SerializedName("flag")
    var flag: Int
)
