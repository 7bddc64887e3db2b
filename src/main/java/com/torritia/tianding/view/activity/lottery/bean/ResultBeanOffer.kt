/*
 * Wraps a paged offer response parsed by Gson: summary counts and amounts plus the entry list
 * under the key pageList. Every field is nullable, so missing keys stay null.
 */
package com.torritia.tianding.view.activity.lottery.bean

import com.google.gson.annotations.SerializedName

data class ResultBeanOffer (
    @SerializedName("count") var count : Int?,
    @SerializedName("countSole") var countSole : Double?,
    @SerializedName("endCount") var endCount : Double?,
    @SerializedName("countPrice") var countPrice : Double?,
    @SerializedName("pageList") var PageList : List<BeanOfferInfo>?
)
