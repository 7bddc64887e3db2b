/*
 * Holds a user ID and a record ID, which Gson maps to the JSON keys "userId" and "id".
 */
package com.torritia.tianding.view.activity.business.inventory.bean

import com.google.gson.annotations.SerializedName

data class BeanEditArrearsStatus(
    /** 用户ID */
    @SerializedName("userId")
    var userId: Long?,

    /** ID */
    @SerializedName("id")
    var id: Int?
)
