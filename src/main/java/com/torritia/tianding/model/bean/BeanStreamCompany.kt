/*
 * Holds one record that Gson reads from or writes to JSON, binding each property to the key named
 * in its @SerializedName annotation; the class has no behaviour beyond what a Kotlin data class
 * generates.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every key string matches its property name, so renaming a property leaves its JSON key
 * unchanged, while editing a key changes which JSON field fills the property. All properties are
 * non-nullable vars, and the generated equals and hashCode compare every one of them.
 */
data class BeanStreamCompany (
    @SerializedName("streamCompany")
    var streamCompany: String,
    @SerializedName("picture")
    var picture: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("openid")
    var openid: String,
    @SerializedName("phone")
    var phone: String,
    @SerializedName("type")
    var type: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("driverage")
    var driverage: Int,
    @SerializedName("workage")
    var workage: String,
    @SerializedName("sfz")
    var sfz: String,
    @SerializedName("bank")
    var bank: String,
    @SerializedName("bankid")
    var bankid: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("vehicletype")
    var vehicletype: String,
    @SerializedName("select1")
    var select1: Boolean,
    @SerializedName("area")
    var area: Int,
    @SerializedName("lat")
    var lat: String,
    @SerializedName("lng")
    var lng: String,
    @SerializedName("status")
    var status: Int,
    @SerializedName("sfzurl")
    var sfzurl: String,
    @SerializedName("sfzfurl")
    var sfzfurl: String,
    @SerializedName("yyzhz")
    var yyzhz: String,
    @SerializedName("referee")
    var referee: String,
    @SerializedName("addTime")
    var addTime: String,
    @SerializedName("updateTime")
    var updateTime: String,
    @SerializedName("carCode")
    var carCode: String
)
