/*
 * Pairs a Gson-decoded list of id-name entries with a separate motorcade count from the same
 * response.
 */
package com.torritia.tianding.model.bean

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdNameList

/**
 * motorcadeCount is read from JSON on its own, not computed from list.size.
 */
data class ResultMotorcadeList(
    @SerializedName("list")
    var list: MutableList<BeanIdNameList>,
    @SerializedName("motorcadeCount")
    var motorcadeCount: Int
)
