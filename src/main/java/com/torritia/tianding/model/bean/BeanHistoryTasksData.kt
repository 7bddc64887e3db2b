/*
 * Holds one historical task record parsed by Gson, pairing task and process ids and start and end
 * times with nested repair details and an optional quotation.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

data class BeanHistoryTasksData(
        @SerializedName("taskId")
        var taskId :String?,
        @SerializedName("processInstanceId")
        var processInstanceId: String?,
        @SerializedName("startTime")
        var startTime: String,
        @SerializedName("endTime")
        var endTime: String,
        @SerializedName("repairInfo")
        var repairInfo: BeanTaskAbout,
        @SerializedName("quotation")
        var quotation: BeanTaskPrice?

)
