/*
 * Holds one collected item decoded by Gson, mapping each named JSON key onto a mutable property
 * that Kotlin declares non-null, including brief and retailPrice.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

data class BeanCollect(
    @SerializedName("brief") var brief: String,
    @SerializedName("picUrl") var picUrl: String,
    @SerializedName("valueId") var valueId: Int,
    @SerializedName("name") var name: String,
    @SerializedName("id") var id: Int,
    @SerializedName("type") var type: Int,
    @SerializedName("retailPrice") var retailPrice: Double
)
