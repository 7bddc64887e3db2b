/*
 * Holds first and second client lists with their counts, plus the wuliuName and wuliuPhone
 * strings, as Gson decodes them from JSON.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanMyClient

/**
 * The list property reads the capitalized JSON key List and SecondList reads list_second, and both
 * lists are nullable.
 */
data class ResultMyClient(
    @SerializedName("secondcount") var	secondcount	:Int,
    @SerializedName("List") var	list	:List<BeanMyClient>?,
    @SerializedName("list_second") var	SecondList	:List<BeanMyClient>?,
    @SerializedName("firstcount") var	firstcount	:Int,
    @SerializedName("wuliuName") var	wuliuName	:String,
    @SerializedName("wuliuPhone") var	wuliuPhone	:String
)
