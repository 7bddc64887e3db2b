/*
 * Holds one debt record whose properties Gson fills from the JSON keys in the annotations; note
 * that the key "repaymentDateString" fills repaymentTime and "repaymentDate" fills time. The class
 * implements Parcelable so a record can travel in a Parcel. writeToParcel writes every property in
 * constructor order, and CREATOR.createFromParcel reads them back in that same order. Adding,
 * removing or reordering a property therefore means changing both methods together. Otherwise
 * later values are read into the wrong fields.
 */
package com.torritia.tianding.model.bean.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 提交欠款信息
 *
 */
data class ResponseCreateOverdraft(
  @SerializedName("nikeId")//欠款人的ID
  var nikeId: String?,
  @SerializedName("title")//欠款的标题
  var title: String?,
  @SerializedName("titleContent")//欠款的内容
  var titleContent: String?,
  @SerializedName("pictuerUrl")//图片路径
  var pictuerUrl: List<String>?,
  @SerializedName("voiceUrl")//语音路径
  var voiceUrl: List<String>?,
  @SerializedName("price")//价格
  var price: String?,
  @SerializedName("arrearsContent")//欠款的台账内容
  var arrearsContent: String?,
  @SerializedName("toIdentityCard")//被欠者的身份証
  var toIdentityCard: String?,
  @SerializedName("repaymentDateString")//还款时间
  var repaymentTime : String?,
  @SerializedName("toNikeName")//被欠者的昵称
  var toNikeName: String?,
  @SerializedName("toNikePhone")//被欠者的电话
  var toNikePhone: String?,
  @SerializedName("arrearsAddress")//地址
  var arrearsAddress: String?,
  @SerializedName("addDate")//创建时间
  var addDate:String?,
  @SerializedName("updateDate")//修改时间
  var updateDate:String?,
  @SerializedName("isRepaymentDate")//还款时间
  var isRepaymentDate: String?,
  @SerializedName("status")//状态
  var status: Int?,
  @SerializedName("nikeName")//欠款人昵称
  var nikeName:String?,
  @SerializedName("nikePhone")//欠款人电话
  var nikePhone:String?,
  @SerializedName("identityCard")//欠款人的身份证
  var identityCard:String?,
  @SerializedName("toNikeId")
  var toNikeId: String?,
  @SerializedName("id")
  var id: Int?,
  @SerializedName("repaymentDate")
  var time: String?,
  @SerializedName("arrearsId")//欠款ID
  var arrearsId:String?

) : Parcelable {



  // Returns 0 because no file descriptors are written into the parcel.
  override fun describeContents(): Int {
    return 0
  }

  // Strings and lists are written as they stand, including null. For a null list, writeStringList
  // writes -1, and createStringArrayList turns that back into null.
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(nikeId)
    parcel.writeString(title)
    parcel.writeString(titleContent)
    parcel.writeStringList(pictuerUrl)
    parcel.writeStringList(voiceUrl)
    parcel.writeString(price)
    parcel.writeString(arrearsContent)
    parcel.writeString(toIdentityCard)
    parcel.writeString(repaymentTime)
    parcel.writeString(toNikeName)
    parcel.writeString(toNikePhone)
    parcel.writeString(arrearsAddress)
    parcel.writeString(addDate)
    parcel.writeString(updateDate)
    parcel.writeString(isRepaymentDate)
    // Int cannot carry null in a parcel, so a presence flag goes first. A status of 3 writes 1
    // then 3. A null status writes only 0, so the reader must not consume a second int.
    if(status != null) {
      parcel.writeInt(1)
      parcel.writeInt(status!!)
    }else{
      parcel.writeInt(0)
    }
    parcel.writeString(nikeName)
    parcel.writeString(nikePhone)
    parcel.writeString(identityCard)
    parcel.writeString(toNikeId)
    // Uses the same flag scheme as status. The reader relies on this flag to tell a missing id
    // from id 0.
    if(id != null) {
      parcel.writeInt(1)
      parcel.writeInt(id!!)
    }else{
      parcel.writeInt(0)
    }
    parcel.writeString(time)
    parcel.writeString(arrearsId)
  }

  companion object CREATOR : Parcelable.Creator<ResponseCreateOverdraft> {
    override fun createFromParcel(parcel: Parcel): ResponseCreateOverdraft {
      // Arguments follow constructor order, which must match the write order in writeToParcel one
      // for one.
      return ResponseCreateOverdraft(
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.createStringArrayList(),
          parcel.createStringArrayList(),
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
          if(parcel.readInt() != 0){
            parcel.readInt()
          }else{
            null
          },
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          if(parcel.readInt() != 0){
            parcel.readInt()
          }else{
            null
          },
          parcel.readString(),
          parcel.readString())
    }

    /**
     * Lets the Parcelable framework allocate a typed array whose slots start out null.
     */
    override fun newArray(size: Int): Array<ResponseCreateOverdraft?> {
      return arrayOfNulls(size)
    }
  }

}
