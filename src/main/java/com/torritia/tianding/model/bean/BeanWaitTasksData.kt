/*
 * Maps one task record from JSON through Gson, each property bound by @SerializedName to the key
 * of the same name; nullable properties accept keys that are absent or null.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * processInstanceId and assignee are typed Any?, so Gson fills them with whatever JSON type
 * arrives, while data is parsed as a nested BeanTaskPrice object.
 */
data class BeanWaitTasksData(
    @SerializedName("id")
    var id: String,
    @SerializedName("taskId")
    var taskId: String?,
    @SerializedName("processInstanceId")
    var processInstanceId: Any?,
    @SerializedName("assignee")
    var assignee: Any?,
    @SerializedName("name")
    var name: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("titleDesc")
    var titleDesc: String?,
    @SerializedName("titleDescImgs")
    var titleDescImgs: List<String>?,
    @SerializedName("phone")
    var phone: String?,
    @SerializedName("userName")
    var userName: String?,
    @SerializedName("total")
    var total: String?,
    @SerializedName("data")
    var data: BeanTaskPrice?,
    @SerializedName("flag")
    var flag: Int?

)
