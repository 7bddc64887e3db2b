/*
 * Holds state shared across screens as LiveData fields only. It extends plain ViewModel, has no
 * repository or request methods, and mixes MutableLiveData and UnPeekLiveData holders.
 */
package com.torritia.tianding.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.torritia.tianding.app.utils.UnPeekLiveData
import com.torritia.tianding.model.bean.BeanAddress
import com.torritia.tianding.model.bean.BeanFundsData
import com.torritia.tianding.model.bean.BeanLocation
import com.torritia.tianding.model.bean.BeanUserAbout

class AppViewModel : ViewModel() {

    /*登录信息*/
    var mIsLogin = MutableLiveData<BeanUserAbout>()

    /*定位信息*/
    var mLocationLiveData = UnPeekLiveData<BeanLocation>()

    /*定位信息更新*/
    var mUpdateLocationLiveData = UnPeekLiveData<Boolean>()

    /**
     * Like the other var fields here it can be reassigned, and observers attached to the old
     * instance would not see the new one, while mUploadCandidateTask and mOrderDeleteLiveData are
     * val.
     */
    var mCartCountLiveData = MutableLiveData<Int>()

    /*上传足迹结果*/
    var mUploadCollectLiveData = UnPeekLiveData<Boolean>()

    /*选择收货地址*/
    var mAddressLiveData = UnPeekLiveData<BeanAddress>()

    var mFundsInfoLiveData = UnPeekLiveData<BeanFundsData>()

    val mUploadCandidateTask = MutableLiveData<Boolean>()

    val mOrderDeleteLiveData = UnPeekLiveData<String>()
}
