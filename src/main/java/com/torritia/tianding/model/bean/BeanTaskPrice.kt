/*
 * Holds a task's price list as Gson maps it from the named JSON keys, pairing itemized Sheet
 * entries with an overall total, both kept as strings.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 任务价格清单
 */
data class BeanTaskPrice(

    @SerializedName("id")
    var id: String?,
    @SerializedName("processInstanceId")
    var processInstanceId: String?,
    @SerializedName("taskId")
    var taskId: String?,
    @SerializedName("sheet")
    var sheet: List<Sheet>,
    @SerializedName("total")
    var total: String, //总价
    @SerializedName("assignee")
    var assignee: String?

) {
    /**
     * One price-list line, pairing an item name with its amount.
     */
    data class Sheet(
        @SerializedName("name")
        var name: String, //商品名字
        @SerializedName("value")
        var value: String //金额
    )
}
