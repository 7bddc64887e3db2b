/*
 * Pairs a list of product IDs with one isChecked flag, which Gson serializes under the same key
 * names.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

data class ResponseCartChecked(
    @SerializedName("productIds")
    var productIds: List<Int>,
    @SerializedName("isChecked")
    var isChecked: Boolean
)
