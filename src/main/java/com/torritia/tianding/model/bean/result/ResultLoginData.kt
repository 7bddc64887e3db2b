/*
 * Holds the user info and token that Gson decodes from a login response.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanUserInfo

data class ResultLoginData(
    @SerializedName("userInfo") var	userInfo	:BeanUserInfo,
    @SerializedName("token") var	token	:String
)
