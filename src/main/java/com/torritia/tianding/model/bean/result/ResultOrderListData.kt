/*
 * Holds one page of an order list decoded by Gson. Each field is bound to its JSON key by
 * @SerializedName. Paging counts sit beside the list of orders.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanHandleOption
import com.torritia.tianding.model.bean.BeanOrderGoods

/**
 * The paging fields are plain numbers beside list, and nothing here checks them against the list's
 * size.
 */
data class ResultOrderListData(
    @SerializedName("total")
    var total: Int,
    @SerializedName("pages")
    var pages: Int,
    @SerializedName("limit")
    var limit: Int,
    @SerializedName("page")
    var page: Int,
    @SerializedName("list")
    var list: List<OrderListInfo>
) {
    /**
     * Holds one order entry. Its goods list is mutable, while the outer list is read-only.
     */
    data class OrderListInfo(
        @SerializedName("orderStatusText")
        var orderStatusText: String,
        @SerializedName("isGroupin")
        var isGroupin: Boolean,
        @SerializedName("orderSn")
        var orderSn: String,
        @SerializedName("actualPrice")
        var actualPrice: Double,
        @SerializedName("goodsList")
        var goodsList: MutableList<BeanOrderGoods>,
        @SerializedName("id")
        var id: Int,
        @SerializedName("handleOption")
        var handleOption: BeanHandleOption
    )

}
