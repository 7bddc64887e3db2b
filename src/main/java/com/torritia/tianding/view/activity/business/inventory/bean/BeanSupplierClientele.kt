/*
 * Holds one supplier or customer record that Gson fills from the JSON keys named in SerializedName
 * and that can be passed between Android components as a Parcelable. writeToParcel writes the
 * fields in constructor order, and CREATOR reads them back in that same order, so the two must be
 * changed together whenever a field is added, removed or reordered. Each nullable number is
 * written as an int flag followed by its value only when the value is present.
 */
package com.torritia.tianding.view.activity.business.inventory.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BeanSupplierClientele(
  /**客户id*/
  @SerializedName("userId")
  var userId:Long?,
  /**客户名称*/
  @SerializedName("nikeName")
  var nikeName:String?,
  /**关联客户id*/
  @SerializedName("nikeId")
  var nikeId:Long?,
  /**供应商id*/
  @SerializedName("id")
  var id:Int?,
  /**供应商名称*/
  @SerializedName("name")
  var name:String?,
  /**联系人*/
  @SerializedName("contactPerson")
  var contactPerson:String?,
  /**联系电话*/
  @SerializedName("phone")
  var phone:String?,
  /**联系地址*/
  @SerializedName("address")
  var address:String?,
  /**备注*/
  @SerializedName("content")
  var content:String?,
  ) : Parcelable {

  /**
   * The order is userId, nikeName, nikeId, id, then five strings; writeString accepts null, so the
   * strings need no presence flag.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A null userId writes only the 0 flag and no long, so nikeName comes next in the parcel.
    if (userId != null) {
      parcel.writeInt(1)
      parcel.writeLong(userId!!)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(nikeName)
    if (nikeId != null) {
      parcel.writeInt(1)
      parcel.writeLong(nikeId!!)
    } else {
      parcel.writeInt(0)
    }
    if (id != null) {
      parcel.writeInt(1)
      // id is an Int, so it is written with writeInt and read with readInt; writing a long here
      // would shift every later field.
      parcel.writeInt(id!!)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(name)
    parcel.writeString(contactPerson)
    parcel.writeString(phone)
    parcel.writeString(address)
    parcel.writeString(content)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<BeanSupplierClientele> {
    /**
     * Each flag read decides whether the following value is read at all; for example, a flag of 0
     * for nikeId means the next read is id's flag.
     */
    override fun createFromParcel(parcel: Parcel): BeanSupplierClientele {
      // nullable numbers are preceded by a presence flag
      return BeanSupplierClientele(
        if (parcel.readInt() != 0) {
          parcel.readLong()
        } else {
          null
        },
        parcel.readString(),
        if (parcel.readInt() != 0) {
          parcel.readLong()
        } else {
          null
        },
        if (parcel.readInt() != 0) {
          parcel.readInt()
        } else {
          null
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
      )
    }

    /**
     * Returns an array of the requested length filled with nulls, as Parcelable.Creator requires.
     */
    override fun newArray(size: Int): Array<BeanSupplierClientele?> {
      return arrayOfNulls(size)
    }
  }
}
