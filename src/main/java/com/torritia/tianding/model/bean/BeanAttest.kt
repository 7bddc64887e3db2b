/*
 * Holds one attestation record: Gson fills the fields from the JSON keys named in each
 * SerializedName, and userId has no annotation, so Gson maps it under its own name. The record
 * travels between Android components as a Parcelable. writeToParcel writes every field in
 * constructor order, and CREATOR.createFromParcel reads them back in that same order, so the two
 * sequences must stay in lockstep. Nullable Int and Boolean fields are written as a presence flag
 * followed by the value only when present, while nullable Strings go through writeString directly.
 */
package com.torritia.tianding.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 认证信息
 */
data class BeanAttest(
    var userId: String?,
    @SerializedName("id")
    var id: String?,

    @SerializedName("openid")
    var mOpenid: String?,
    @SerializedName("phone")
    var mPhone: String?,
    @SerializedName("type")
    var mType: Int?,
    @SerializedName("name")
    var mName: String?,
    @SerializedName("driverage")
    var mDriverAge: Int?,
    @SerializedName("workage")
    var mWorkAge: Int?,
    @SerializedName("sfz")
    var mIDCard: String?,
    @SerializedName("bank")
    var mBank: String?,
    @SerializedName("bankid")
    var mBankId: String?,
    @SerializedName("address")
    var mAddress: String?,
    @SerializedName("vehicletype")
    var mVehicleType: String?,
    @SerializedName("select1")
    var mHasSOSCar: Boolean?,
    @SerializedName("select2")
    var mHasTools: Boolean?,
    @SerializedName("area")
    var mArea: Int?,
    @SerializedName("lat")
    var mLat: String?,
    @SerializedName("lng")
    var mLng: String?,
    @SerializedName("status")
    var mStatus: Int?,
    @SerializedName("createtime")
    var mCreateTime: String?,
    @SerializedName("sfzurl")
    var mIDCardImage: String?,
    @SerializedName("sfzfurl")
    var mIDCardImageCounter: String?,
    @SerializedName("yyzhz")
    var mLicenseImage: String?,
    @SerializedName("referee")
    var mReferee: String?,
    @SerializedName("addTime")
    var mAddTime: String?,
    @SerializedName("updateTime")
    var mUpdateTime: String?,
    @SerializedName("deleted")
    var mDeleted: Boolean?,

    @SerializedName("drivingLicense")
    var drivingLicense: String?,
    @SerializedName("pilotLicense")
    var pilotLicense: String?,
    @SerializedName("carCode")
    var carCode: String?
) : Parcelable {
    // Returns 0 because the fields are only Strings, Ints and Booleans, none of which is a file
    // descriptor.
    override fun describeContents() = 0

    // Each write here must sit at the same position as its read in createFromParcel. A new field
    // has to be inserted at matching positions on both sides, or every later value is read into
    // the wrong field.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(id)
        dest.writeString(mOpenid)
        dest.writeString(mPhone)
        // A nullable Int takes one or two ints in the parcel. For example, mType = 3 writes 1 then
        // 3, while null writes only 0, so the reader must check the flag before deciding whether
        // to read a value.
        if (mType != null) {
            dest.writeInt(1)
            dest.writeInt(mType!!)
        } else dest.writeInt(0)
        dest.writeString(mName)

        if (mDriverAge != null) {
            dest.writeInt(1)
            dest.writeInt(mDriverAge!!)
        } else dest.writeInt(0)
        if (mWorkAge != null) {
            dest.writeInt(1)
            dest.writeInt(mWorkAge!!)
        } else dest.writeInt(0)

        dest.writeString(mIDCard)
        dest.writeString(mBank)
        dest.writeString(mBankId)
        dest.writeString(mAddress)
        dest.writeString(mVehicleType)


        // A nullable Boolean is stored as a flag plus 1 or 0: true writes 1,1, false writes 1,0,
        // and null writes a single 0.
        if (mHasSOSCar != null) {
            dest.writeInt(1)
            dest.writeInt(if (mHasSOSCar!!) 1 else 0)
        } else dest.writeInt(0)

        if (mHasTools != null) {
            dest.writeInt(1)
            dest.writeInt(if (mHasTools!!) 1 else 0)
        } else dest.writeInt(0)

        if (mArea != null) {
            dest.writeInt(1)
            dest.writeInt(mArea!!)
        } else dest.writeInt(0)
        dest.writeString(mLat)
        dest.writeString(mLng)
        if (mStatus != null) {
            dest.writeInt(1)
            dest.writeInt(mStatus!!)
        } else dest.writeInt(0)
        dest.writeString(mCreateTime)
        dest.writeString(mIDCardImage)
        dest.writeString(mIDCardImageCounter)
        dest.writeString(mLicenseImage)
        dest.writeString(mReferee)
        dest.writeString(mAddTime)
        dest.writeString(mUpdateTime)
        // mDeleted uses the same flag-plus-1/0 layout as the other Booleans, and it is the last
        // flagged field before the trailing strings.
        if (mDeleted != null) {
            dest.writeInt(1)
            dest.writeInt(if (mDeleted!!) 1 else 0)
        } else dest.writeInt(0)
        // These three strings are written last, matching the final three reads in
        // createFromParcel.
        dest.writeString(drivingLicense)
        dest.writeString(pilotLicense)
        dest.writeString(carCode)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BeanAttest> = object : Parcelable.Creator<BeanAttest> {
            // Kotlin evaluates arguments left to right, so each read consumes the next value in
            // write order. In the if forms, the flag read decides whether a second read happens: a
            // 0 flag yields null and leaves the following value for the next argument, and a
            // nonzero value after a 1 flag becomes true for the Boolean fields.
            override fun createFromParcel(source: Parcel) = BeanAttest(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),

                if (	source.readInt() != 0) source.readInt() else null,
                source.readString(),

                if (	source.readInt() != 0) source.readInt() else null,
                if (	source.readInt() != 0) source.readInt() else null,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),

                if (	source.readInt() != 0) source.readInt() != 0 else null,
                if (	source.readInt() != 0) source.readInt() != 0 else null,

                if (source.readInt() != 0) source.readInt() else	null,
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() else	null,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() != 0 else	null,

                source.readString(),
                source.readString(),
                source.readString()
            )

            // Returns an array of the requested size filled with nulls, ready for the framework to
            // fill.
            override fun newArray(size: Int): Array<BeanAttest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
