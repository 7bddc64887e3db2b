/*
 * Carries an ID and name record with an optional amount, next ID, phone, car plate and company
 * fields. Gson maps each field to its JSON key, and the class is Parcelable so Android can pass it
 * inside an Intent or Bundle. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order, because a Parcel stores only raw values with no field names.
 */
package com.torritia.tianding.view.activity.business.inventory.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BeanIdName(
    /** ID */
    @SerializedName("id")
    var id: Int?,

    /** 名称 */
    @SerializedName("name")
    var name: String,

    /** 数量 */
    @SerializedName("amount")
    var amount: Int? = 1,

    @SerializedName("nextId")
    var nextId: Int?,

    /** 手机 */
    @SerializedName("phone")
    var phone: String?,

    /** 车牌 */
    @SerializedName("carCode")
    var carCode: String?,

    /** 单位名字 */
    @SerializedName("companyName")
    var companyName: String?,

    /** 单位id */
    @SerializedName("companyId")
    var companyId: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int is written as a presence flag followed by its value: id = 5 writes 1 and
        // then 5, while null writes only 0, so the reader knows whether a second Int follows.
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        } ?: parcel.writeInt(0)
        // Written with no flag because name is non-null, and the reader asserts the matching
        // readString() with !!.
        parcel.writeString(name)
        amount?.let {
            parcel.writeInt(1)
            parcel.writeInt(amount!!)
        } ?: parcel.writeInt(0)
        nextId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(phone)
        parcel.writeString(carCode)
        parcel.writeString(companyName)
        parcel.writeString(companyId)
    }

    companion object CREATOR : Parcelable.Creator<BeanIdName> {
        override fun createFromParcel(parcel: Parcel) = BeanIdName(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString()!!,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<BeanIdName?> = arrayOfNulls(size)
    }
}
