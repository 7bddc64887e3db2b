/*
 * Carries one billing order record with driver, logistics provider and factory ids and names, fee
 * amounts, times and two settlement states, parsed by Gson and passable as a Parcelable. Fees, the
 * total amount and the times are all kept as strings, so they cross the parcel unchanged with no
 * numeric conversion. The parcel layout is twelve strings, then the two settlement ints each
 * behind a presence flag, then two more strings. writeToParcel and CREATOR must keep exactly this
 * order.
 */
package com.torritia.tianding.view.activity.business.inventory.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DriverConsumeData(
    @SerializedName("id")
    var id:String?,
    /**订单号*/
    @SerializedName("orderNo")
    var orderNo:String?,
    /**客户名称*/
    @SerializedName("xlcName")
    var xlcName:String?,
    /**司机id*/
    @SerializedName("jsId")
    var JsId:String?,
    /**司机名称*/
    @SerializedName("jsName")
    var jsName:String?,
    /**物流商id*/
    @SerializedName("wlId")
    var wlId:String?,
    /**材料费*/
    @SerializedName("materialFee")
    var materialFee:String?,
    /**工时费*/
    @SerializedName("workHoursFee")
    var workHoursFee:String?,
    /**其他费*/
    @SerializedName("otherFee")
    var otherFee:String?,
    /**生成的账单总计金额*/
    @SerializedName("amount")
    var amount:String?,
    /**订单支付时间*/
    @SerializedName("payTime")
    var payTime:String?,
    /**下单时间*/
    @SerializedName("orderTime")
    var orderTime:String?,
    /**物流商结算状态*/
    @SerializedName("wlSettlement")
    var wlSettlement:Int?,
    /**厂家结算状态*/
    @SerializedName("xlcSettlement")
    var xlcSettlement:Int?,
    /**物流商名称*/
    @SerializedName("wlName")
    var wlName:String?,
    /**厂家id*/
    @SerializedName("xlcId")
    var xlcId:String?
    ) : Parcelable {

    /**
     * Writes the fields in constructor order so that createFromParcel can pass its reads straight
     * into the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(orderNo)
        parcel.writeString(xlcName)
        parcel.writeString(JsId)
        parcel.writeString(jsName)
        parcel.writeString(wlId)
        parcel.writeString(materialFee)
        parcel.writeString(workHoursFee)
        parcel.writeString(otherFee)
        parcel.writeString(amount)
        parcel.writeString(payTime)
        parcel.writeString(orderTime)
        // A present value writes flag 1 and then the value, while null writes only 0; for example,
        // wlSettlement=null and xlcSettlement=2 write 0, 1, 2 before wlName.
        if (wlSettlement != null) {
            parcel.writeInt(1)
            parcel.writeInt(wlSettlement!!)
        } else {
            parcel.writeInt(0)
        }
        if (xlcSettlement != null) {
            parcel.writeInt(1)
            parcel.writeInt(xlcSettlement!!)
        } else {
            parcel.writeInt(0)
        }
        // These two strings come after both settlement blocks, matching the last two reads in
        // createFromParcel.
        parcel.writeString(wlName)
        parcel.writeString(xlcId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DriverConsumeData> {
        /**
         * Reads in the same sequence as writeToParcel, and any mismatch would put values into the
         * wrong fields or read past the written data.
         */
        override fun createFromParcel(parcel: Parcel): DriverConsumeData {
            // nullable numbers are preceded by a presence flag
            return DriverConsumeData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // This is reached only after a nonzero flag, so a missing settlement state
                    // comes back as null rather than 0.
                    parcel.readInt()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested length filled with nulls for Parcel's array reads.
         */
        override fun newArray(size: Int): Array<DriverConsumeData?> {
            return arrayOfNulls(size)
        }
    }
}
