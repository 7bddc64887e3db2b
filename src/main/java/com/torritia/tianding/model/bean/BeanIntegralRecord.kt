/*
 * Wraps a Gson-parsed list of integral records, each holding a type, a numeric amount, a remark
 * and a creation time.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

data class BeanIntegralRecord(
        @SerializedName("integralRecord")
        var mList: List<integralRecord>?

    ){
    data class integralRecord(
        @SerializedName("type")
        var type:Int,
        @SerializedName("num")
        var num:Int,
        @SerializedName("remark")
        var remark:String,
        @SerializedName("createTime")
        var createTime:String
    )
}
