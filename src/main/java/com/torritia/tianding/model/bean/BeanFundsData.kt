/*
 * Pairs a balance object with a separate Int quota value.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

data class BeanFundsData(
    var mBalanceInfo: userBalance,
    var mQuotaInfo: Int
) {
    /**
     * quota is the withdrawable amount, kept apart from the total balance.
     */
    data class userBalance(
        //可提现余额
        @SerializedName("quota")
        var quota: Int,

        //余额
        @SerializedName("balance")
        var balance: Int,

        //金币
        @SerializedName("integral")
        var integral: Int
    )
}
