/*
 * Describes one funds change record that Gson maps from JSON, with @SerializedName keys that match
 * the property names.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * display is an Int flag for whether the record may be shown, while deleted is a Boolean, and the
 * amounts are Ints.
 */
data class BeanFundsRecord(
    @SerializedName("id")
    var id: Int,
    @SerializedName("recordSn")
    var recordSn:String,
    @SerializedName("uid")
    var uid:Int,
    //变更金额
    @SerializedName("changeMoney")
    var changeMoney:Int,
    //金额
    @SerializedName("money")
    var money: Int,
    //备注
    @SerializedName("remark")
    var remark: String,
    //是否可以显示
    @SerializedName("display")
    var display:Int,
    @SerializedName("addTime")
    var addTime:String,
    @SerializedName("updateTime")
    var updateTime:String,
    @SerializedName("deleted")
    var deleted:Boolean
)
