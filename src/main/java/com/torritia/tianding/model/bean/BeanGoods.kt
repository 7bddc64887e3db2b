/*
 * Holds one goods record as Gson reads it from JSON. Each property is bound by @SerializedName on
 * its backing field to the JSON key of the same name, so renaming a property leaves the mapping
 * unchanged.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any? take Gson's default mapping. A JSON number becomes a Double, an object becomes
 * a map and an array becomes a list, so "goodsSn": 12 arrives as 12.0.
 */
data class BeanGoods(
	@field:SerializedName("id")
	var id: Int,

	@field:SerializedName("goodsSn")
	var goodsSn: Any?,

	@field:SerializedName("name")
	var name: String,

	@field:SerializedName("categoryId")
	var categoryId: Any?,

	@field:SerializedName("brandId")
	var brandId: Any?,

	@field:SerializedName("gallery")
	var gallery: Any?,

	@field:SerializedName("keywords")
	var keywords: Any?,

	@field:SerializedName("brief")
	var brief: String,

	@field:SerializedName("isOnSale")
	var isOnSale: Any?,

	@field:SerializedName("sortOrder")
	var sortOrder: Any?,

	@field:SerializedName("picUrl")
	var picUrl: String,

	@field:SerializedName("shareUrl")
	var shareUrl: Any?,

	@field:SerializedName("isNew")
	var isNew: Boolean,

	@field:SerializedName("isHot")
	var isHot: Boolean,

	@field:SerializedName("unit")
	var unit: Any?,

	@field:SerializedName("counterPrice")
	var counterPrice: Double,

	@field:SerializedName("retailPrice")
	var retailPrice: Double,

	@field:SerializedName("seller")
	var seller: Any?,

	@field:SerializedName("sellerId")
	var sellerId: Any?,

	@field:SerializedName("addTime")
	var addTime: Any?,

	@field:SerializedName("updateTime")
	var updateTime: Any?,

	@field:SerializedName("deleted")
	var deleted: Any?,

	@field:SerializedName("detail")
	var detail: Any?
)
