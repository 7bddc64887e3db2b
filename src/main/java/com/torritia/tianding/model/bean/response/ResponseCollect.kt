/*
 * Gson body whose only required field is type; userId and valueId fall back to 0 when the caller
 * omits them.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

data class ResponseCollect(
    @SerializedName("userId")
    var userId: Int = 0,
    @SerializedName("type")
    var type: Int, // 收藏类型
    @SerializedName("valueId")
    var valueId: Int = 0,
)
