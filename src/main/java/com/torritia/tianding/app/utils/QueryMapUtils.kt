/*
 * Builds the checkout query map, omitting each id passed as null while always including
 * grouponRulesId, which defaults to 0. For example, checkOutQuery(cartId = 5) yields {cartId=5,
 * grouponRulesId=0}.
 */
package com.torritia.tianding.app.utils

/**
 * 结算中心查询
 */
fun checkOutQuery(cartId: Int? = null,addressId:Int? = null,couponId:Int? = null,userCouponId:Int? = null,grouponRulesId:Int = 0) : MutableMap<String, Int> {
    val queryMap = mutableMapOf<String, Int>()
    if(cartId!=null) queryMap["cartId"] = cartId
    if(addressId!=null) queryMap["addressId"] = addressId
    if(couponId!=null) queryMap["couponId"] = couponId
    if(userCouponId!=null) queryMap["userCouponId"] = userCouponId
    queryMap["grouponRulesId"] = grouponRulesId
    return queryMap
}
