/*
 * Carries one parts inventory entry, mapped from JSON by Gson and passed between Android
 * components as a Parcelable. Several properties read JSON keys under other names, such as
 * partsName into name and partsGoodsGuige into site. writeToParcel and the Parcel constructor must
 * handle all seventeen properties in the same order, and CREATOR is what Android calls to rebuild
 * instances.
 */
package com.torritia.tianding.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BeanInventoryData(
        @SerializedName("id")
        var id: Int?,
        @SerializedName("nikeName")
        var nikeName: String?,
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

        ):Parcelable{
    // Nullable Int fields are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) {
                // The value for id is read only when its flag is nonzero, and a flag of 0 yields
                // null without consuming another int.
                parcel.readInt()
            } else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // isType follows the first four strings and uses the same flag-then-value layout.
                parcel.readInt()
            } else null,
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // type1 comes right after name, again as a flag and then the value.
                parcel.readInt()
            } else null,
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
     * Writes fields in the exact sequence the Parcel constructor reads them, so adding, removing
     * or reordering a property means changing both, or every later field is read from the wrong
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null){
            // For example, id = 5 writes 1 then 5, while a null id writes only 0.
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }else{
            parcel.writeInt(0)

        }

        // writeString accepts null, so the nullable string fields need no presence flag.
        parcel.writeString(nikeName)
        parcel.writeString(nikeId)
        parcel.writeString(partsGuige)
        parcel.writeString(partsPriceCount)
        if (isType != null){
            parcel.writeInt(1)
            parcel.writeInt(isType!!)
        }else{
            parcel.writeInt(0)

        }

        parcel.writeString(name)
        if (type1 != null){
            parcel.writeInt(1)
            parcel.writeInt(type1!!)
        }else{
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
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR exposes it as the static field that Android's Parcelable
     * machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<BeanInventoryData> {
        override fun createFromParcel(parcel: Parcel): BeanInventoryData {
            return BeanInventoryData(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<BeanInventoryData?> {
            return arrayOfNulls(size)
        }
    }


}
