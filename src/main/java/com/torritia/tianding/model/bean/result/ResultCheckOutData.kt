/*
 * Holds a checkout result that Gson fills from JSON, binding each property to the key named in its
 * SerializedName annotation. The result covers several prices, the cart, coupon, groupon rule and
 * address ids, the chosen address and the checked goods.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanAddress
import com.torritia.tianding.model.bean.BeanOrderGoods

/**
 * Only checkedAddress is declared nullable. Gson sets fields by reflection, so a missing key can
 * still leave the other object properties null.
 */
data class ResultCheckOutData(
	@SerializedName("grouponRulesId")
	var grouponRulesId: Int,
	@SerializedName("actualPrice")
	var actualPrice: Double,
	@SerializedName("orderTotalPrice")
	var orderTotalPrice: Double,
	@SerializedName("cartId")
	var cartId: Int,
	@SerializedName("userCouponId")
	var userCouponId: Int,
	@SerializedName("couponId")
	var couponId: Int,
	@SerializedName("goodsTotalPrice")
	var goodsTotalPrice: Double,
	@SerializedName("addressId")
	var addressId: Int,
	@SerializedName("grouponPrice")
	var grouponPrice: Double,
	@SerializedName("checkedAddress")
	var checkedAddress: BeanAddress?,
	@SerializedName("couponPrice")
	var couponPrice: Double,
	@SerializedName("availableCouponLength")
	var availableCouponLength: Int,
	@SerializedName("freightPrice")
	var freightPrice: Double,
	@SerializedName("checkedGoodsList")
	var checkedGoodsList: List<BeanOrderGoods>
)
