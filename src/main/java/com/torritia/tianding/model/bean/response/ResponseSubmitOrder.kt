/*
 * Carries an order submission for Gson: the address id and cart id, plus optional coupon,
 * group-buy and message fields.
 */
package com.torritia.tianding.model.bean.response

import com.google.gson.annotations.SerializedName

/**
 * Coupon ids default to -1 and group-buy ids to 0; by its field comment, grouponLinkId 0 starts a
 * new group buy.
 */
data class ResponseSubmitOrder(
    //地址id
    @SerializedName("addressId")
    var addressId: Long,
    //购物车id
    @SerializedName("cartId")
    var cartId: Long,
    //优惠券ID，没有可使用的优惠券则为
    @SerializedName("couponId")
    var couponId: Long = -1,
    //可用优惠券信息
    @SerializedName("userCouponId")
    var userCouponId: Long = -1,
    //(如果是开团购，则传0；如果是参加团购活动，请传团购活动ID)
    @SerializedName("grouponLinkId")
    var grouponLinkId: Long = 0,
    //团购规则ID (如果是开团购，则指团购规则ID；如果是参加团购活动，请传团购活动ID)
    @SerializedName("grouponRulesId")
    var grouponRulesId: Long = 0,
    //用户订单留言
    @SerializedName("message")
    var message: String = ""
)
