/*
 * Supports creating an overdraft with image and voice attachments. Uploads of a Bitmap or a File
 * go through RepositoryPublicAbout, while the overdraft itself goes through RepositoryTaskAbout.
 * Each of the three calls has its own String LiveData. The class keeps no link between them:
 * upload results reach createOverdraft only through the ResponseCreateOverdraft the caller builds.
 */
package com.torritia.tianding.view.viewmodel

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryTaskAbout

import java.io.File

/**
 * @包名：com.torritia.tianding.view.viewmodel
 * @描述：创建透支使用的 viewModel
 */
class ACreateOverdraftViewModel(
    private val mRepository: RepositoryTaskAbout,
    private val mUploadRepository: RepositoryPublicAbout
) : BaseRequestViewModel() {

    /**
     * All three fields are var; reassigning one detaches observers already subscribed to it.
     */
    var createOverdraftLiveData: MutableLiveData<String> = MutableLiveData()
    var uploadImageLiveData: MutableLiveData<String> = MutableLiveData()
    var uploadRecordLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * 上传图片
     */
    fun uploadImage(bitmap: Bitmap) {
        // The Bitmap is handed over as-is; any scaling or compression is left to the repository.
        mUploadRepository.uploadImage(
            loadingType = null,
            uploadImageLiveData,
            bitmap,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * 创建透支
     */
    fun createOverdraft(data: ResponseCreateOverdraft) {
        mRepository.createOverdraft(
            loadingType = null,
            createOverdraftLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * 上传语音
     */
    fun uploadRecord(file: File) {
        // The File is passed along without checking here that it exists or is readable.
        mUploadRepository.uploadRecord(
            loadingType = null,
            uploadRecordLiveData,
            file,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
}
