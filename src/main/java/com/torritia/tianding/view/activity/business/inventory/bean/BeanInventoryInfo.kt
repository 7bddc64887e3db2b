package com.torritia.tianding.view.activity.business.inventory.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 进销存记录: one stock-in or stock-out entry of a part (type 1) or a material (type 3). It is the
 * body of the add requests and an item of the page queries, and the list screens hand it back as a
 * Parcelable extra. The positional order is the one ActivityIn and ActivityOutFast build it in.
 */
@Parcelize
data class BeanInventoryInfo(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("nikeId")
    var nikeId: Long?,
    @SerializedName("nikeName")
    var nikeName: String?,
    @SerializedName("userId")
    var userId: String?,
    @SerializedName("partsXinghao")
    var partsXinghao: String?,
    @SerializedName("partsName")
    var name: String?,
    @SerializedName("partsGuige")
    var partsGuige: String?,
    // 进货总价
    @SerializedName("partsPriceCount")
    var partsPriceCount: String?,
    // 1: 物流公司 (mType 5), 2: 其他
    @SerializedName("isType")
    var isType: Int?,
    // 1: 配件, 3: 物料
    @SerializedName("type")
    var type1: Int?,
    // 进货单价
    @SerializedName("partsPrice")
    var price: String?,
    @SerializedName("partsCount")
    var count: String?,
    @SerializedName("partsPicture")
    var partsPicture: String?,
    @SerializedName("partsTime")
    var partsTime: String?,
    @SerializedName("partsContent")
    var partsContent: String?,
    // 摆放位置
    @SerializedName("site")
    var site: String?,
    // 物料单位 id
    @SerializedName("partsMetering")
    var partsMetering: Int?,
    // 配件分类 id
    @SerializedName("partsTypeId")
    var partsTypeId: Int?,
    // 供应商 (入库) 或客户 (出库) id
    @SerializedName("partsGoodsSupplier")
    var partsGoodsSupplier: String?,
    @SerializedName("partsGoodsSupplierOut")
    var partsGoodsSupplierOut: String?,
    @SerializedName("deleted")
    var deleted: Boolean?,
    // 1: 已结清, 2: 欠款
    @SerializedName("partsArrearsState")
    var partsArrearsState: Int?,
    // 出库时所选库存记录的 id
    @SerializedName("tbPartsRecordId")
    var tbPartsRecordId: Int?,
    // 1: 未耗损, 2: 耗损
    @SerializedName("partsDamage")
    var partsDamage: Int?,
    // 销售单价
    @SerializedName("partsPriceSale")
    var partsPriceSale: String?,
    // 销售总价
    @SerializedName("partsPriceSaleCount")
    var partsPriceSaleCount: String?,
    // 1: 入库, 2: 出库
    @SerializedName("tbPartsRecordState")
    var tbPartsRecordState: Int?,
    // 驾驶员 id
    @SerializedName("jiashiyuanId")
    var jiashiyuanId: Int?,
    @SerializedName("addTime")
    var addTime: String?
) : Parcelable
