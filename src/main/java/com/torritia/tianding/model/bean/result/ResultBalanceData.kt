/*
 * Maps JSON with a nullable top-level balanceValue and a nested userBalance object into two data
 * classes, matched by Gson key.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName

/**
 *    属性:
 *      @param balanceValue   用户余额
 *      @param mUserBalance   用户余额信息，包含额度、余额、积分
 */
data class ResultBalanceData(
    @SerializedName("balanceValue")   var      balanceValue: Int?,       // 用户余额
    @SerializedName("userBalance")     var    mUserBalance : userBalance
){
    /**
     * Only balance is nullable here; a missing quota or integral key leaves that Int at 0.
     */
    data class userBalance(
        @SerializedName("quota")      var      quota: Int,
        @SerializedName("balance")    var      balance: Int?,
        @SerializedName("integral")   var      integral: Int
    )
}
