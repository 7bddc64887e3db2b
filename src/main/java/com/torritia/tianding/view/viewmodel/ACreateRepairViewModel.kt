/*
 * Gathers the request calls used when creating a repair. Each public method forwards its arguments
 * unchecked to one of three repositories. With them it passes viewModelScope and the apiLoading
 * and apiException objects inherited from BaseRequestViewModel, so any coroutine started in that
 * scope is cancelled when the ViewModel is cleared. Every method passes its own LiveData field,
 * one for each action: image upload, repair creation, voice upload, motorcade list, and editing or
 * deleting an entry. The class keeps no other state, and nothing here requires the methods to be
 * called in a particular order.
 */
package com.torritia.tianding.view.viewmodel

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.ResultMotorcadeList
import com.torritia.tianding.model.bean.response.ResponseCreateRepair
import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryTaskAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdName

import java.io.File

class ACreateRepairViewModel constructor(
    private val mRepository: RepositoryTaskAbout,
    private val mRepositoryUserAbout: RepositoryUserAbout,
    private val mUploadRepository: RepositoryPublicAbout
) : BaseRequestViewModel() {

    // 图片上传
    var uploadImageLiveData = MutableLiveData<String>()
    /**
     * Images go through mUploadRepository rather than mRepository, with uploadImageLiveData as the
     * only field passed for them.
     */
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

    var createRepairLiveData = MutableLiveData<String>()
    /**
     * The data object is passed whole and unchanged, and no field of it is checked here.
     */
    fun createRepair(data: ResponseCreateRepair) {
        mRepository.createRepair(
            null,
            createRepairLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }


    // 语音上传
    var uploadRecordLiveData = MutableLiveData<String>()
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


    /**
     * Unlike the String fields, this one is typed ResultMotorcadeList, and getMotorcadeList passes
     * its id first instead of a leading null.
     */
    var mMotorcadeListLiveData = MutableLiveData<ResultMotorcadeList>()
    fun getMotorcadeList(id: Long) {
        mRepositoryUserAbout.getMotorcadeList(
            id,
            mMotorcadeListLiveData,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * The property and the function below share the name editInformation, which Kotlin allows.
     * Inside the function, the bare name in the argument list refers to the property.
     */
    var editInformation = MutableLiveData<String>()
    fun editInformation(data: BeanIdName) {
        mRepositoryUserAbout.editInformation(
            data,
            editInformation,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * This follows the same pattern as editInformation: deleteInformation is both the LiveData
     * property and the method that passes it with an Int id.
     */
    var deleteInformation = MutableLiveData<String>()
    fun deleteInformation(id: Int) {
        mRepositoryUserAbout.deleteInformation(
            id,
            deleteInformation,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

}
