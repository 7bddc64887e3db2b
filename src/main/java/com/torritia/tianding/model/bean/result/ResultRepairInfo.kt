/*
 * Holds the parsed repair-info response; Gson fills the outer scope and type lists and a nested
 * shop record by matching each @SerializedName key, so those keys, including their mixed
 * capitalisation, must match the payload exactly.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanRepairType

/**
 * Both list fields are nullable, so a response lacking either key leaves it null rather than
 * empty.
 */
data class ResultRepairInfo(
    @SerializedName("RepairScope") var repairScope: List<BeanRepairType>?,
    @SerializedName("RepairType") var repairType: List<BeanRepairType>?,
    @SerializedName("repairShop") var repairShop: RepairShop
) {

    /**
     * Coordinates stay strings here, and the shop's own type and scope are plain string lists,
     * unlike the outer BeanRepairType lists.
     */
    data class RepairShop(
        @SerializedName("id") var id: Int,
        @SerializedName("userId") var userId: Int,
        @SerializedName("repairshopName") var repairshopName: String,
        @SerializedName("repairshopImage") var repairshopImage: List<String>,
        @SerializedName("repairshopPhone") var repairshopPhone: List<String>,
        @SerializedName("repairshopContacts") var repairshopContacts: String,
        @SerializedName("repairshopAddress") var repairshopAddress: String,
        @SerializedName("repairshopLat") var repairshopLat: String,
        @SerializedName("repairshopLng") var repairshopLng: String,
        @SerializedName("repairshopDescription") var repairshopDescription: String,
        @SerializedName("repairshopRepairType") var repairshopRepairType: List<String>?,
        @SerializedName("repairshopRepairScope") var repairshopRepairScope: List<String>?,
        @SerializedName("addTime") var addTime: String?,
        @SerializedName("updateTime") var updateTime: String?,
        @SerializedName("deleted") var deleted: Boolean?
    )
}
