/*
 * Gson-mapped, Parcelable page of supplier/clientele results: the total count, the page count, the
 * page size, the current page number and that page's BeanSupplierClientele items.
 */
package com.torritia.tianding.view.activity.business.inventory.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ResultSupplierList(
    @SerializedName("total")
    var total: Int,
    @SerializedName("pages")
    var pages: Int,
    @SerializedName("limit")
    var limit: Int,
    @SerializedName("page")
    var page: Int,
    @SerializedName("list")
    var list: List<BeanSupplierClientele>
) : Parcelable
