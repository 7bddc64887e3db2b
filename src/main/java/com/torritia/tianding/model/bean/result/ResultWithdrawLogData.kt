package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanWithdrawLog

/**
 * 提现记录分页
 */
data class ResultWithdrawLogData(
    @SerializedName("hasNextPage")
    var hasNextPage: Boolean?,
    @SerializedName("list")
    var list: List<BeanWithdrawLog>?
)
