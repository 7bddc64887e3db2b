/*
 * Holds seven Boolean flags that Gson reads from a JSON object, one per key.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Each flag comes from the key of the same name, so {"pay": true} sets pay to true.
 */
data class BeanHandleOption(

	@field:SerializedName("cancel")
	var cancel: Boolean,

	@field:SerializedName("delete")
	var delete: Boolean,

	@field:SerializedName("pay")
	var pay: Boolean,

	@field:SerializedName("comment")
	var comment: Boolean,

	@field:SerializedName("confirm")
	var confirm: Boolean,

	@field:SerializedName("refund")
	var refund: Boolean,

	@field:SerializedName("rebuy")
	var rebuy: Boolean
)
