package com.torritia.tianding.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 库存明细
 */
@Parcelize
data class BeanInventoryDetails(
		@SerializedName("id")
		var id: Int?,
		@SerializedName("name")
		var name: String,
		@SerializedName("userId")
		var userId: Int?,

		@SerializedName("province")
		var province: String? = "省",
		@SerializedName("city")
		var city: String? = "市",
		@SerializedName("county")
		var county: String? = "区",

		// 收货地址
		@SerializedName("addressDetail")
		var addressDetail: String,
		@SerializedName("areaCode")
		var areaCode: String?,
		@SerializedName("postalCode")
		var postalCode: String?,
		// 手机
		@SerializedName("tel")
		var tel: String,
		@SerializedName("isDefault")
		var isDefault: Boolean, // 默认地址
		@SerializedName("addTime")
		var addTime: String?,
		@SerializedName("updateTime")
		var updateTime: String?,
		@SerializedName("deleted")
		var deleted: Boolean?

) : Parcelable
