/*
 * Loads a task's detail and runs state-changing operations on it through one task repository, plus
 * a QR code fetch. Every method passes its arguments, the viewModelScope and the inherited
 * apiLoading and apiException to the repository. Details, operation results and the QR code each
 * use their own LiveData field.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.response.ResponseClaimTask
import com.torritia.tianding.model.bean.response.ResponseConfirmQuotationTask
import com.torritia.tianding.model.bean.response.ResponseFinishRepair
import com.torritia.tianding.model.bean.response.ResponseTakeOrdersAndQuote
import com.torritia.tianding.model.bean.result.ResultTaskDetailData
import com.torritia.tianding.model.repository.RepositoryTaskAbout

class ATaskDetailViewModel constructor(
    private val mRepository: RepositoryTaskAbout
) : BaseRequestViewModel() {

    /**
     * Callers pass one of these tags to getDetailTask or getDetailTaskNoLoading, and this class
     * only forwards the tag without comparing it.
     */
    companion object {
        const val TAG_FIRST_DETAILTASK = "Tag_First_DetailTask"
        const val TAG_Other_DETAILTASK = "Tag_Other_DetailTask"
    }

    var mTaskDetailLiveData = MutableLiveData<ResultTaskDetailData>()

    /**
     * Five operations share this field, so a value arriving here does not show which operation
     * produced it, and callers must track which one they started.
     */
    var mOperationLiveData = MutableLiveData<Boolean>()

    var mGetQRCodeLiveData = MutableLiveData<String>()

    fun getDetailTask(tag: String?, id: String) {
        mRepository.taskDetail(
            tag,
            mTaskDetailLiveData,
            id,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * Makes the same request as getDetailTask but passes null in place of apiLoading and
     * apiException, so neither inherited holder is handed over for this call.
     */
    fun getDetailTaskNoLoading(tag: String?, id: String) {
        mRepository.taskDetail(
            tag,
            mTaskDetailLiveData,
            id,
            viewModelScope,
            null,
            null
        )
    }

    fun takeOrdersAndQuote(data: ResponseTakeOrdersAndQuote) {
        mRepository.takeOrdersAndQuote(
            null,
            mOperationLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    fun cancelDispatch(data: ResponseClaimTask) {
        mRepository.cancelTask(
            null,
            mOperationLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * Makes no choice between cancelling and confirming itself and passes data unchanged to
     * finishTask.
     */
    fun repairCancelOrEnter(data: ResponseConfirmQuotationTask) {
        mRepository.finishTask(
            null,
            mOperationLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    fun startRepair(repairId: String) {
        mRepository.startRepair(
            null,
            mOperationLiveData,
            repairId,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    fun completeRepair(data: ResponseFinishRepair) {
        mRepository.repairFinishTask(
            null,
            mOperationLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    /**
     * The argument order differs from this signature: userId goes first, then avatar and taskId,
     * then a fixed 0, and a null avatar is passed through as is.
     */
    fun getQRCode(avatar: String?, taskId: String, userId: Long) {
        mRepository.getQRCode(
            null,
            mGetQRCodeLiveData,
            userId,
            avatar,
            taskId,
            0,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
}
