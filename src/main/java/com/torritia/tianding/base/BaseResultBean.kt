/*
 * Generic response envelope that Gson maps from the JSON fields errno, errmsg and data.
 */
package com.torritia.tianding.base

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @param errorCode 错误码
 * @param errorMsg 错误信息
 * @param data 响应数据
 * @constructor 响应数据
 */
data class BaseResultBean<out T>(
        @SerializedName(value = "errno")
        val errorCode: Int,
        @SerializedName(value = "errmsg")
        val errorMsg: String,
        @SerializedName(value = "data")
        val data: T) : Serializable {
    override fun toString(): String {
        // A new Gson is built on each call; Date values inside data are written as yyyy-MM-dd
        // HH:mm:ss.
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
        return gson.toJson(this)
    }
}
