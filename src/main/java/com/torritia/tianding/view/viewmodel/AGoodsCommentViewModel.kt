/*
 * Collects the calls for commenting on ordered goods. Image uploads go through
 * RepositoryPublicAbout, while loading an order's goods and posting the comment go through
 * RepositoryMallAbout. Each method passes its own LiveData field with viewModelScope, apiLoading
 * and apiException. Nothing here enforces an order between the calls.
 */
package com.torritia.tianding.view.viewmodel

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.BeanOrderGoods
import com.torritia.tianding.model.bean.response.ResponseComment
import com.torritia.tianding.model.repository.RepositoryMallAbout
import com.torritia.tianding.model.repository.RepositoryPublicAbout

class AGoodsCommentViewModel constructor(
    private val mRepository: RepositoryMallAbout,
    private val mUploadRepository: RepositoryPublicAbout
) : BaseRequestViewModel() {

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


    var orderGoodsLiveData = MutableLiveData<BeanOrderGoods>()
    fun getOrderGoods(orderId: Long, goodsId: Long) {
        // orderId and goodsId are both Long and are passed in that order, so swapping them at the
        // call site still compiles but sends the wrong values.
        mRepository.orderGoods(
            null,
            orderGoodsLiveData,
            orderId,
            goodsId,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    var commentLiveData = MutableLiveData<String>()
    fun comment(data: ResponseComment) {
        // The ResponseComment is passed unchanged. Any image URL it should carry has to be set by
        // the caller, since nothing here copies values from uploadImageLiveData into it.
        mRepository.comment(
            null,
            commentLiveData,
            data,
            viewModelScope,
            apiLoading,
            apiException
        )
    }


}
