/*
 * Carries one inventory parts record that Gson reads by the SerializedName keys, several of which
 * map to other property names, such as partsName to name. It is also Parcelable, so it can be
 * passed between Android components. writeToParcel and the Parcel constructor must use the same
 * field order. Each nullable Int is written as a presence flag followed by its value, while
 * strings are written directly. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.torritia.tianding.view.activity.business

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BeanAddToInventory(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("nikeId")
    var nikeId: String?,
    @SerializedName("partsGuige")
    var partsGuige: String?,
    @SerializedName("partsPriceCount")
    var partsPriceCount: String?,
    @SerializedName("isType")
    var isType: Int?,
    @SerializedName("partsName")
    var name: String?,
    @SerializedName("type")
    var type1: Int?,
    @SerializedName("partsXinghao")
    var partsXinghao: String?,
    @SerializedName("partsPrice")
    var price: String?,
    @SerializedName("partsCount")
    var count: String?,
    @SerializedName("partsTimeString")
    var date: String?,
    @SerializedName("partsTime")
    var dateT: String?,
    @SerializedName("partsContent")
    var partsContent: String?,
    @SerializedName("partsGoodsXinghao")
    var serialNumber: String?,
    @SerializedName("partsGoodsGuige")
    var site: String?,
    @SerializedName("partsGoodsContent")
    var supply: String?
) : Parcelable {
    // Each nullable Int is preceded by a 0/1 flag telling whether a value follows
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The writes must match the constructor's reads exactly, so a new field has to go in at the
     * same position in both. For example, id = null and nikeId = "a" write 0 and then "a". The
     * reader sees the 0, uses null for id and then reads "a" as nikeId.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The property is copied to a local first, because a mutable var cannot be smart-cast to
        // non-null inside the check.
        val id = this.id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(nikeId)
        parcel.writeString(partsGuige)
        parcel.writeString(partsPriceCount)
        val isType = this.isType
        if (isType != null) {
            parcel.writeInt(1)
            parcel.writeInt(isType)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        val type1 = this.type1
        if (type1 != null) {
            parcel.writeInt(1)
            parcel.writeInt(type1)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(partsXinghao)
        parcel.writeString(price)
        parcel.writeString(count)
        parcel.writeString(date)
        parcel.writeString(dateT)
        parcel.writeString(partsContent)
        parcel.writeString(serialNumber)
        parcel.writeString(site)
        parcel.writeString(supply)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BeanAddToInventory> {
        override fun createFromParcel(parcel: Parcel): BeanAddToInventory {
            return BeanAddToInventory(parcel)
        }

        /**
         * Parcel uses this to allocate typed arrays, so the slots start as null until they are
         * filled.
         */
        override fun newArray(size: Int): Array<BeanAddToInventory?> {
            return arrayOfNulls(size)
        }
    }
}
