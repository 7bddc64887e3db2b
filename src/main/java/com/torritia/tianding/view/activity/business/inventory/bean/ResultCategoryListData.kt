/*
 * Gson target that maps a JSON list into BeanIdNameList items.
 */
package com.torritia.tianding.view.activity.business.inventory.bean

import com.google.gson.annotations.SerializedName

data class ResultCategoryListData(
        @SerializedName("list")
        var list:MutableList<BeanIdNameList>)
