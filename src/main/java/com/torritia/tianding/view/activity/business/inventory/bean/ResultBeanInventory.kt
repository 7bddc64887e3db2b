/*
 * Gson result for an inventory query, combining summary figures with a nested page of
 * BeanInventoryInfo records and its paging metadata. Every field is nullable, so a key missing
 * from the JSON leaves its property null.
 */
package com.torritia.tianding.view.activity.business.inventory.bean

import com.google.gson.annotations.SerializedName

data class ResultBeanInventory(
        @SerializedName("count")
        var count: Int?,
        @SerializedName("countSole")
        var countSole: Double?,
        @SerializedName("endCount")
        var endCount: Double?,
        @SerializedName("countPrice")
        var countPrice: Double?,
        @SerializedName("pageList")
        var pageList: PageList?) {

        /**
         * Paging block of the response; callers can use hasNextPage or isLastPage to decide
         * whether to request more.
         */
        data class PageList(
                @SerializedName("total")
                var total: Int?,
                @SerializedName("pages")
                var pages: Int?,
                @SerializedName("limit")
                var limit: Int?,
                @SerializedName("page")
                var page: Int?,
                @SerializedName("hasNextPage")
                var hasNextPage: Boolean?,
                @SerializedName("isFirstPage")
                var isFirstPage: Boolean?,
                @SerializedName("isLastPage")
                var isLastPage: Boolean?,
                @SerializedName("list")
                var list: MutableList<BeanInventoryInfo>?)
}
