/*
 * Handles a user attestation form. uploadImage and getRepairType go to the public repository,
 * while updateAttest, updateRepairInfo and getRepairInfo go to the user repository, each passing
 * the viewModelScope and the inherited apiLoading and apiException.
 */
package com.torritia.tianding.view.viewmodel

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanAttest
import com.torritia.tianding.model.bean.response.ResponseSaveRepairInfo
import com.torritia.tianding.model.bean.result.ResultRepairInfo
import com.torritia.tianding.model.bean.result.ResultRepairTypeData
import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout

class AUserAttestViewModel constructor(
    private val mRepository: RepositoryUserAbout,
    private val mUploadRepository: RepositoryPublicAbout
) : BaseRequestViewModel() {

    var uploadImageLiveData = MutableLiveData<String>()

    /**
     * Both updateAttest and updateRepairInfo hand this same holder to the repository, so an
     * observer gets one stream for both save paths and must know which one it triggered.
     */
    var updateAttestLiveData = MutableLiveData<String>()

    var mRepairTypeLiveData = MutableLiveData<ResultRepairTypeData>()

    var mRepairInfoLiveData = MutableLiveData<ResultRepairInfo>()

    companion object {
        // ARepairListViewModel.getRepairInfo also uses this value, so changing it changes the tag
        // of both view models' requests.
        const val GET_REPAIR_INFO = "GET_REPAIR_INFO"
    }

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

    fun updateAttest(data: BeanAttest) {
        mRepository.updateAttest(
            null,
            updateAttestLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * isSave is forwarded untouched and this method never branches on it, so whatever it selects
     * is decided in the repository.
     */
    fun updateRepairInfo(isSave: Boolean, data: BeanAttest, info: ResponseSaveRepairInfo) {
        mRepository.updateRepairInfo(
            null,
            updateAttestLiveData,
            isSave,
            data,
            info,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    fun getRepairType() {
        mUploadRepository.getRepairType(
            null,
            mRepairTypeLiveData,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * This is the only method in this class that passes a non-null tag.
     */
    fun getRepairInfo(userId: String) {
        mRepository.getRepairInfo(
            GET_REPAIR_INFO,
            mRepairInfoLiveData,
            userId,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
}
