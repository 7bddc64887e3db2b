/*
 * Carries an ID and name record with an optional amount, next ID, phone, car plate, company name
 * and mainId, which Gson maps to JSON keys. Every field after amount defaults to null, so callers
 * can build one from just an id and a name. As a Parcelable, writeToParcel and
 * CREATOR.createFromParcel must agree field by field on order, because a Parcel stores only raw
 * values.
 */
package com.torritia.tianding.view.activity.business.inventory.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BeanIdNameList(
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
    var nextId: Int? = null,

    /** 手机 */
    @SerializedName("phone")
    var phone: String? = null,

    /** 车牌 */
    @SerializedName("carCode")
    var carCode: String? = null,

    /** 单位名字 */
    @SerializedName("companyName")
    var companyName: String? = null,

    @SerializedName("mainId")
    var mainId: Int? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable Int is written as the flag 1 plus its value, or as a lone 0 for null:
        // amount = 3 writes 1 and then 3.
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        } ?: parcel.writeInt(0)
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
        // mainId comes last in both writing and reading, so any new field must go at the same
        // position on both sides.
        mainId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<BeanIdNameList> {
        override fun createFromParcel(parcel: Parcel) = BeanIdNameList(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString()!!,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null
        )

        override fun newArray(size: Int): Array<BeanIdNameList?> = arrayOfNulls(size)
    }
}
