/*
 * Carries a user's binding details, each field mapped by Gson to the JSON key of the same name.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

data class BeanBindInfo(
    @SerializedName("biaoshi")
    var biaoshi: String,

    @SerializedName("userId")
    var userId: String,

    @SerializedName("userName")
    var userName: String,

    @SerializedName("phone")
    var phone: String,
)
