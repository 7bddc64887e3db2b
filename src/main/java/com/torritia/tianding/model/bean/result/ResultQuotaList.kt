/*
 * Gson fills the nullable list of quota records from the JSON key list.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.BeanQuotaData

class ResultQuotaList(
    @SerializedName("list")
    var list: MutableList<BeanQuotaData>?
){
}
