package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 登录用户的个人信息
 */
data class BeanUserInfo(
    @SerializedName("userId")
    var userId: Long,
    @SerializedName("openId")
    var openId: String,
    @SerializedName("avatarUrl")
    var avatarUrl: String?,
    @SerializedName("nickName")
    var nickName: String?,
    @SerializedName("gender")
    var gender: Int,
    @SerializedName("userName")
    var userName: String?
)
