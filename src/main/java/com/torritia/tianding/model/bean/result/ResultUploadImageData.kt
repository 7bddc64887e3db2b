package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName

/**
 * 文件上传结果: the address of the stored image or recording.
 */
data class ResultUploadImageData(
    @SerializedName("url")
    var url: String?
)
