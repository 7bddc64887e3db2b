/*
 * Pairs a list of stream companies with their count, both read from one JSON object.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanStreamCompany

/**
 * The property list maps to the JSON key streamCompanyList, so renaming it in Kotlin keeps the
 * mapping.
 */
data class ResultStreamCompanyList(
    @SerializedName(value = "streamCompanyList")
    var list: List<BeanStreamCompany>,
    @SerializedName(value = "streamCompanyCount")
    var streamCompanyCount: Int,


)
