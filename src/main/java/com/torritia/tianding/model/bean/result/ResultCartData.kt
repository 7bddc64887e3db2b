/*
 * Wraps a cart response as one totals object plus the list of cart goods, which Gson reads from
 * the keys cartTotal and cartList.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanCartGoods

/**
 *    desc   : 购物车实体类
 */
data class ResultCartData(

    @SerializedName("cartTotal")
    var cartTotal: CartTotal,

    @SerializedName("cartList")
    var cartList: List<BeanCartGoods>
) {

    /**
     * Keeps totals for all goods beside totals for the checked subset, with counts as Int and
     * amounts as Double.
     */
    data class CartTotal(
        @SerializedName("goodsCount")
        var goodsCount: Int,
        @SerializedName("checkedGoodsCount")
        var checkedGoodsCount: Int,
        @SerializedName("goodsAmount")
        var goodsAmount: Double,
        @SerializedName("checkedGoodsAmount")
        var checkedGoodsAmount: Double
    )
}
