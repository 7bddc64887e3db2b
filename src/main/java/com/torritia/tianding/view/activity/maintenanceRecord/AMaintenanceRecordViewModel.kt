/*
 * Exposes two upload actions to the screen. Each public method forwards its argument to a
 * repository along with a LiveData field, viewModelScope and the base class's apiLoading and
 * apiException. The methods return nothing, so callers observe those LiveData fields for the
 * outcome.
 */
package com.torritia.tianding.view.activity.maintenanceRecord

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryTaskAbout

class AMaintenanceRecordViewModel(private val mRepository: RepositoryTaskAbout,private val mUploadRepository: RepositoryPublicAbout): BaseRequestViewModel() {

    /**
     * 上传维修完成的数据
     */
    var uploadMaintenanceRecord: MutableLiveData<String> = MutableLiveData()

    fun uploadMaintenanceRecord(beanMaintenanceRecord: BeanMaintenanceRecord) {
        // Passing viewModelScope ties any coroutine the repository starts there to this view
        // model's lifetime.
        mRepository.uploadMaintenanceRecord(null,uploadMaintenanceRecord,beanMaintenanceRecord,
            viewModelScope,apiLoading,apiException)
    }

    /**
     * 上传图片
     */
    var uploadImageLiveData: MutableLiveData<String> = MutableLiveData()

    fun uploadImage(bitmap: Bitmap) {
        mUploadRepository.uploadImage(null, uploadImageLiveData, bitmap, viewModelScope, apiLoading, apiException)
    }
}
