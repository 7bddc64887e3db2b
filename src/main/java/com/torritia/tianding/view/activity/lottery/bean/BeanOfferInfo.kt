/*
 * Holds one offer entry parsed by Gson. Each property comes from the JSON key of the same name,
 * and all of them are non-null strings.
 */
package com.torritia.tianding.view.activity.lottery.bean

import com.google.gson.annotations.SerializedName

data class BeanOfferInfo (
    @SerializedName("name") var name : String,
    @SerializedName("price") var price : String,
    @SerializedName("description") var description : String,
    @SerializedName("id") var id : String,
    @SerializedName("image") var image : String
)
