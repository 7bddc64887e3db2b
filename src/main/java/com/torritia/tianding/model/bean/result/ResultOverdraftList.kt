/*
 * Gson fills the nullable list of overdraft records from the JSON key list.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft

data class ResultOverdraftList(
    @SerializedName("list")
    var list: MutableList<ResponseCreateOverdraft>?
)
