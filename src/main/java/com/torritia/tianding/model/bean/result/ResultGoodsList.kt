/*
 * Holds one page of goods as Gson decodes it from JSON, with paging counters and a list of filter
 * categories.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanChannel
import com.torritia.tianding.model.bean.BeanGoods

/**
 * Each property is filled from the JSON key named in its annotation rather than from the property
 * name.
 */
data class ResultGoodsList(
    @SerializedName("total") var	total	:Int,
    @SerializedName("pages") var	pages	:Int,
    @SerializedName("limit") var	limit	:Int,
    @SerializedName("page") var	page	:Int,
    @SerializedName("list") var	list	:List<BeanGoods>,
    @SerializedName("filterCategoryList") var	filterCategoryList	:List<BeanChannel>


)
