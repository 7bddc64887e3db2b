/*
 * Holds one client record that Gson fills from JSON, with each key fixed by its SerializedName
 * annotation.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * The second flag has no SerializedName and defaults to false; name and avatar are the only
 * nullable strings.
 */
data class BeanMyClient(
    @SerializedName("id") var id: String,
    @SerializedName("openid") var openid: String,
    @SerializedName("name") var name: String?,
    @SerializedName("referee") var referee: String,
    @SerializedName("number") var number: Int,
    @SerializedName("avatar") var avatar: String?,
    var second: Boolean = false
)
