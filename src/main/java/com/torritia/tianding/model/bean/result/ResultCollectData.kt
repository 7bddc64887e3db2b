/*
 * Holds one page of BeanCollect items with the paging counters total, pages, limit and page, each
 * read by Gson from the JSON key named in its annotation.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanCollect

data class ResultCollectData(
	@SerializedName("total")
	var total: Int,
	@SerializedName("pages")
	var pages: Int,
	@SerializedName("limit")
	var limit: Int,
	@SerializedName("page")
	var page: Int,
	@SerializedName("list")
	var list: List<BeanCollect>
)
