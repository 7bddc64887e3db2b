/*
 * Holds one comment decoded by Gson. Every property is nullable, including id and picList, so
 * callers must null-check each value before using it.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

data class BeanComment(
    @SerializedName("addTime") var addTime: String?,
    @SerializedName("picList") var picList: MutableList<String>?,
    @SerializedName("nickname") var nickname: String?,
    @SerializedName("id") var id: Int?,
    @SerializedName("avatar") var avatar: String?,
    @SerializedName("content") var content: String?
)
