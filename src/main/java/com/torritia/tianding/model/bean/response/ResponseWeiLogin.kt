package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

/**
 * 微信登录 / 微信绑定手机号的请求体: code is the SMS verification code when a phone is bound, and
 * empty for a plain WeChat login.
 */
data class ResponseWeiLogin(
    @SerializedName("code")
    var code: String,
    @SerializedName("userInfo")
    var userInfo: UserInfo?
) {
    /**
     * The WeChat profile as JShare returns it; fields it does not supply are sent as empty strings.
     * mPhone is set only when a phone number is bound to the WeChat account.
     */
    data class UserInfo(
        @SerializedName("avatarUrl")
        var avatarUrl: String?,
        @SerializedName("city")
        var city: String?,
        @SerializedName("country")
        var country: String?,
        @SerializedName("gender")
        var gender: Int,
        @SerializedName("language")
        var language: String?,
        @SerializedName("nickName")
        var nickName: String?,
        @SerializedName("openId")
        var openId: String?,
        @SerializedName("province")
        var province: String?,
        @SerializedName("registeredId")
        var registeredId: String?,
        @SerializedName("phone")
        var mPhone: String? = null
    )
}
