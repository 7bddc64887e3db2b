/*
 * Gathers the request calls used when creating a task. createTask goes to RepositoryTaskAbout,
 * while image and voice uploads go to RepositoryPublicAbout. Each method passes a leading null,
 * its own LiveData field, its argument, viewModelScope and the inherited apiLoading and
 * apiException. Any coroutine started in that scope is cancelled when the ViewModel is cleared.
 */
package com.torritia.tianding.view.viewmodel

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.response.ResponseCreateTask
import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryTaskAbout

import java.io.File

class ACreateTaskViewModel constructor(
    private val mRepository: RepositoryTaskAbout,
    private val mUploadRepository: RepositoryPublicAbout
) : BaseRequestViewModel() {

    /**
     * This field is typed Boolean, unlike the String upload fields, so observers of task creation
     * work with a flag rather than text.
     */
    var createTaskLiveData = MutableLiveData<Boolean>()
    fun createTask(data: ResponseCreateTask) {
        mRepository.createTask(
            null,
            createTaskLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }


    // 图片上传
    var uploadImageLiveData = MutableLiveData<String>()
    fun uploadImage(bitmap: Bitmap) {
        mUploadRepository.uploadImage(
            null,
            uploadImageLiveData,
            bitmap,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    // 语音上传
    var uploadRecordLiveData = MutableLiveData<String>()
    /**
     * The File is passed as given; its existence or size is not checked before the call.
     */
    fun uploadRecord(file: File) {
        mUploadRepository.uploadRecord(
            null,
            uploadRecordLiveData,
            file,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

}
