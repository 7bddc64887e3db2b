/*
 * Pairs an AMap coordinate with its address and optional, nullable region fields that each have a
 * default.
 */
package com.torritia.tianding.model.bean

import com.amap.api.maps.model.LatLng

data class BeanLocation(
    val mLatLng: LatLng,
    val mAddress: String,
    val mProvince: String? = "省",
    val mCity: String? = "市",
    val mCounty: String? = "区",
    val mAreaCode: String? = ""
)
