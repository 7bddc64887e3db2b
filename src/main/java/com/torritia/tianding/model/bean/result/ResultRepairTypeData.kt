/*
 * Bundles two BeanRepairType lists read from one JSON object, under repairType and repairScope;
 * either may be null.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanRepairType

data class ResultRepairTypeData(
    @SerializedName(value = "repairType")
    var repairType: List<BeanRepairType>?,
    @SerializedName(value = "repairScope")
    var repairScope: List<BeanRepairType>?


)
