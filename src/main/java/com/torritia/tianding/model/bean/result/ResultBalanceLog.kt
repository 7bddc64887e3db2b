package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanBalanceLog

/**
 *    desc   : 余额收支记录
 *    属性:
 *      @param mTotal   总数
 *      @param mPages   页数
 *      @param mLimit   每页显示
 *      @param mPage    当前页
 */
data class ResultBalanceLog(
    @SerializedName("total")          var      mTotal: Int,
    @SerializedName("pages")          var      mPages: Int,
    @SerializedName("limit")          var      mLimit: Int,
    @SerializedName("page")           var      mPage: Int,
    @SerializedName("list")           var      mList: List<BeanBalanceLog>?
)
