/*
 * Uploads recorded audio and bitmaps as multipart form data and fetches repair types, each by
 * handing the inherited apiDSL helper a block that sets two steps. The onRequest step builds the
 * call on mService. The onResponse step writes into the caller's LiveData when errorCode is 0 and
 * otherwise calls error with the server's errorMsg. Loading state and failures go through the
 * loading and error LiveData passed with the caller's CoroutineScope.
 */
package com.torritia.tianding.model.repository

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.TimeUtils
import com.torritia.tianding.app.utils.File2byte
import com.torritia.tianding.base.BaseRepository
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.result.ResultRepairTypeData
import com.torritia.tianding.model.bean.result.ResultUploadImageData
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad

import java.io.File

import kotlinx.coroutines.CoroutineScope

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class RepositoryPublicAbout : BaseRepository() {

    /**
     * Reads the whole file into memory and sends it as an audio/amr part. On errorCode 0 it sets
     * data to the returned URL.
     */
    fun uploadRecord(loadingType: String?,
                     data: MutableLiveData<String>,
                     param: File,
                     viewModelScope: CoroutineScope,
                     loading: MutableLiveData<NetLoad>,
                     error: MutableLiveData<NetError>) {
        apiDSL<BaseResultBean<ResultUploadImageData>>(loadingType, {
            onRequest {
                // The !! turns a null from File2byte into a NullPointerException before the empty
                // check runs.
                val bs = File2byte(param)!!
                if (bs.isEmpty())
                    error("音频上传失败")
                //设置参数
                val body = bs.toRequestBody("audio/amr".toMediaType())
                val filePart =
                    MultipartBody.Builder().addFormDataPart("file", "${TimeUtils.getNowMills()}.amr", body)
                        .build()
                // Audio uses the same upload endpoint and "file" form field as images; only the
                // media type and .amr extension differ.
                mService.uploadImage(filePart)
            }
            onResponse { result ->
                if (result.errorCode == 0) {
                    data.value = result.data.url
                } else
                    error(result.errorMsg.toString())
            }
        }, viewModelScope, loading, error)
    }

    fun uploadImage(loadingType: String?,
                    data: MutableLiveData<String>,
                    param: Bitmap,
                    viewModelScope: CoroutineScope,
                    loading: MutableLiveData<NetLoad>,
                    error: MutableLiveData<NetError>) {
        apiDSL<BaseResultBean<ResultUploadImageData>>(loadingType, {
            onRequest {
                val bs: ByteArray
                // type changes to jpeg only on the compressed path, so the media type and file
                // extension always match the encoding.
                var type = "png"
                // Bitmaps larger than about 1.1 MB are compressed before upload
                if (param.allocationByteCount > 1.1 * 1024 * 1024) {
                    // The limit is 1.1 × 1024 × 1024 ≈ 1,153,434 bytes. A 1000×1000 ARGB_8888
                    // bitmap holds 4,000,000 bytes, so it is re-encoded as JPEG at quality 60, and
                    // the true argument has ImageUtils recycle it.
                    bs = ImageUtils.compressByQuality(param, 60, true)
                    type = "jpeg"
                } else {
                    bs = ImageUtils.bitmap2Bytes(param)
                    // Both branches recycle the bitmap, so callers must not draw or reuse param
                    // after this call.
                    param.recycle()
                }
                if (bs.isEmpty()) error("图片上传失败")
                //设置参数
                val body = bs.toRequestBody("image/$type".toMediaType())
                val filePart =
                    MultipartBody.Builder().addFormDataPart("file", "${TimeUtils.getNowMills()}.$type", body)
                        .build()
                mService.uploadImage(filePart)
            }
            onResponse { result ->
                if (result.errorCode == 0) {
                    data.value = result.data.url
                } else
                    error(result.errorMsg.toString())
            }
        }, viewModelScope, loading, error)
    }
    /**
     * @Description: 报修类型
     * @param url 标记
     * @param liveData 响应数据
     * @param scope ViewModelScope
     * @param loadingUnPeekLiveData 是否显示加载
     * @param exception 返回异常
     */
    fun getRepairType(url: String?,
                      liveData: MutableLiveData<ResultRepairTypeData>,
                      scope: CoroutineScope,
                      loadingUnPeekLiveData: MutableLiveData<NetLoad>,
                      exception: MutableLiveData<NetError>) {
        // url is passed to apiDSL unchanged and plays no part in building the request.
        apiDSL<BaseResultBean<ResultRepairTypeData>>(url, {
            onRequest {
                mService.getRepairType()
            }
            onResponse { result ->
                if (result.errorCode == 0) {
                    // liveData.value is set directly rather than posted, so this callback must run
                    // on the main thread.
                    liveData.value = result.data
                } else
                    error(result.errorMsg.toString())
            }
        }, scope, loadingUnPeekLiveData, exception)
    }

}
