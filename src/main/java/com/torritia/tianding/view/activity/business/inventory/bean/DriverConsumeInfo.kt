/*
 * Holds one page of driver consumption records, with total and settled or unsettled amounts,
 * parsed by Gson from the JSON keys named in each annotation. It also implements Parcelable so an
 * instance can be passed through a Parcel. writeToParcel and the Parcel constructor must handle
 * the fields in the same order.
 */
package com.torritia.tianding.view.activity.business.inventory.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DriverConsumeInfo(
        @SerializedName("allAmount")
        var allAmount: String?,
        @SerializedName("page")
        var pages: Int?,
        @SerializedName("limit")
        var limit: Int?,
        @SerializedName("hadSettlementAmount")
        var hadSettlementAmount: String?,
        @SerializedName("noSettlementAmount")
        var noSettlementAmount: String?,
        @SerializedName("totalPage")
        var totalPage: Int?,
        @SerializedName("totalRows")
        var totalRows: Int?,
        @SerializedName("data")
        var list: MutableList<DriverConsumeData>
) : Parcelable {
    // Nullable ints are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            ArrayList<DriverConsumeData>().apply {
                // The count is the list size written by writeToParcel, so exactly that many
                // DriverConsumeData entries are read back, in order.
                var count = parcel.readInt()
                while (count != 0) {
                    add(DriverConsumeData.CREATOR.createFromParcel(parcel))
                    count--
                }
            }) {
    }

    /**
     * Any change to the order or encoding here needs the same change in the Parcel constructor, or
     * later fields are read from the wrong positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(allAmount)
        pages?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        limit?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(hadSettlementAmount)
        parcel.writeString(noSettlementAmount)
        totalPage?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        totalRows?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // The size goes first so the reader knows how many elements follow; an empty list writes
        // only 0.
        parcel.writeInt(list.size)
        for (data in list) {
            // Each element is written inline and read back through DriverConsumeData.CREATOR.
            data.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates a Parcelable's creator through a static field named CREATOR, which this
     * named companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<DriverConsumeInfo> {
        override fun createFromParcel(parcel: Parcel): DriverConsumeInfo {
            return DriverConsumeInfo(parcel)
        }

        override fun newArray(size: Int): Array<DriverConsumeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
