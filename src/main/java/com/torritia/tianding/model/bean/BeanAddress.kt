/*
 * Models a user's address as a Gson-mapped record that can also be passed in an Android Parcel.
 * writeToParcel and the CREATOR's createFromParcel must agree field by field on order and
 * encoding. Each nullable number and the nullable deleted flag is preceded by a presence int, and
 * booleans are sent as ints.
 */
package com.torritia.tianding.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BeanAddress(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("name")
    var name: String,
    @SerializedName("userId")
    var userId: Int?,
    @SerializedName("province")
    var province: String? = "省",
    @SerializedName("city")
    var city: String? = "市",
    @SerializedName("county")
    var county: String? = "区",
    @SerializedName("addressDetail")
    var addressDetail: String,
    @SerializedName("areaCode")
    var areaCode: String?,
    @SerializedName("postalCode")
    var postalCode: String?,
    @SerializedName("tel")
    var tel: String,
    @SerializedName("isDefault")
    var isDefault: Boolean,
    @SerializedName("addTime")
    var addTime: String?,
    @SerializedName("updateTime")
    var updateTime: String?,
    @SerializedName("deleted")
    var deleted: Boolean?,

    ) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side alone
     * shifts every later read onto the wrong field.
     */
    companion object CREATOR : Parcelable.Creator<BeanAddress> {
        override fun createFromParcel(parcel: Parcel): BeanAddress {
            return BeanAddress(
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // deleted takes two ints, presence then 1 for true or 0 for false, so false is
                    // written as 1,0 and null as a single 0.
                    parcel.readInt() != 0
                } else {
                    null
                },
            )
        }

        override fun newArray(size: Int): Array<BeanAddress?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // This presence marker mirrors the reader, so an id of 7 is written as 1,7 and a null
            // id as a single 0.
            if (id != null) {
                writeInt(1)
                writeInt(id!!)
            } else {
                writeInt(0)
            }
            writeString(name)
            if (userId != null) {
                writeInt(1)
                writeInt(userId!!)
            } else {
                writeInt(0)
            }
            writeString(province)
            writeString(city)
            writeString(county)
            writeString(addressDetail)
            writeString(areaCode)
            writeString(postalCode)
            writeString(tel)
            writeInt(if (isDefault) 1 else 0)
            writeString(addTime)
            writeString(updateTime)
            if (deleted != null) {
                writeInt(1)
                writeInt(if (deleted!!) 1 else 0)
            } else {
                writeInt(0)
            }
        }
    }
}
