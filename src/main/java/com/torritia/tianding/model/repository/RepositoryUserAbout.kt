package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.app.utils.UnPeekLiveData
import com.torritia.tianding.base.BaseRepository
import com.torritia.tianding.model.bean.BatchCredit
import com.torritia.tianding.model.bean.BeanAddress
import com.torritia.tianding.model.bean.BeanAttest
import com.torritia.tianding.model.bean.BeanFundsData
import com.torritia.tianding.model.bean.BeanIntegralRecord
import com.torritia.tianding.model.bean.BeanInventoryData
import com.torritia.tianding.model.bean.BeanUserAbout
import com.torritia.tianding.model.bean.ResultMotorcadeList
import com.torritia.tianding.model.bean.response.ResponseAccountLogin
import com.torritia.tianding.model.bean.response.ResponseAddCredit
import com.torritia.tianding.model.bean.response.ResponseChangePassword
import com.torritia.tianding.model.bean.response.ResponseDriverBind
import com.torritia.tianding.model.bean.response.ResponseSaveRepairInfo
import com.torritia.tianding.model.bean.response.ResponseWeiLogin
import com.torritia.tianding.model.bean.result.ResultActivityReconciliationData
import com.torritia.tianding.model.bean.result.ResultBalanceData
import com.torritia.tianding.model.bean.result.ResultBalanceLog
import com.torritia.tianding.model.bean.result.ResultCollectData
import com.torritia.tianding.model.bean.result.ResultInventoryList
import com.torritia.tianding.model.bean.result.ResultMyClient
import com.torritia.tianding.model.bean.result.ResultQuotaList
import com.torritia.tianding.model.bean.result.ResultRepairInfo
import com.torritia.tianding.model.bean.result.ResultRepairShopListData
import com.torritia.tianding.model.bean.result.ResultStreamCompanyList
import com.torritia.tianding.model.bean.result.ResultWithdrawLogData
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.activity.business.inventory.bean.BeanEditArrearsStatus
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdName
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele
import com.torritia.tianding.view.activity.business.inventory.bean.DriverConsumeInfo
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory
import com.torritia.tianding.view.activity.business.inventory.bean.ResultCategoryListData
import com.torritia.tianding.view.activity.business.inventory.bean.ResultSupplierList
import com.torritia.tianding.view.activity.lottery.bean.ResultBeanOffer

import kotlinx.coroutines.CoroutineScope

import org.koin.core.KoinComponent

/**
 * Each method starts one request through apiDSL and returns nothing. The only result is the value
 * written into the LiveData argument, so callers must observe that holder to see success.
 * viewModelScope, loading and error are passed to apiDSL unchanged.
 */
class RepositoryUserAbout : BaseRepository(), KoinComponent {
    fun accountLogin(
        tag: String?,
        data: MutableLiveData<BeanUserAbout>,
        param: ResponseAccountLogin,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        // The type argument of apiDSL is what onResponse's it is typed as, so it has to match both
        // the return type of api.accountLogin and the element type of data. Changing one without
        // the others stops this from compiling.
        apiDSL<BeanUserAbout>(tag, {
            onRequest { api.accountLogin(param) }
            // Assigning through value uses LiveData.setValue, which must run on the main thread.
            // Whatever invokes onResponse has to do so there, or the assignment throws.
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun weixinLogin(
        tag: String?,
        isBind: Boolean,
        data: MutableLiveData<BeanUserAbout>,
        param: ResponseWeiLogin,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<BeanUserAbout>(tag, {
            // isBind goes ahead of the request body. The order follows api.weixinLogin, not this
            // method's parameter list.
            onRequest { api.weixinLogin(isBind, param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }


    fun getUserInfo(
        tag: String?,
        data: MutableLiveData<BeanUserAbout>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<BeanUserAbout>(tag, {
            onRequest { api.getUserInfo() }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun changePassWord(
        tag: String?,
        data: MutableLiveData<String>,
        parm: ResponseChangePassword,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        // The password change delivers a String rather than a user object, so observers of data
        // get no updated profile from this call.
        apiDSL<String>(tag, {
            onRequest { api.changePassWord(parm) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun sendSms(
        tag: String?,
        data: MutableLiveData<String>,
        param: Map<String,String>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<String>(tag, {
            onRequest { api.sendSms(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getAttestInfo(
        tag: String?,
        data: MutableLiveData<BeanAttest>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<BeanAttest>(tag, {
            onRequest { api.getAttestInfo() }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }


    fun updateAttest(
        tag: String?,
        data: MutableLiveData<String>,
        param: BeanAttest,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<String>(tag, {
            onRequest { api.updateAttest(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun updateRepairInfo(
        tag: String?,
        data: MutableLiveData<String>,
        isSave: Boolean,
        param: BeanAttest,
        info: ResponseSaveRepairInfo,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<String>(tag, {
            // The call takes param, isSave, info in that order, which differs from the order here
            // (isSave before param). Keep the call aligned with api.updateRepairInfo when
            // reordering parameters.
            onRequest { api.updateRepairInfo(param, isSave, info) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }



    fun getAddressList(
        tag: String?,
        data: MutableLiveData<List<BeanAddress>>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<List<BeanAddress>>(tag, {
            onRequest { api.getAddressList() }
            // The whole list is replaced on each response. Nothing is merged with entries the
            // holder already had.
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }


    fun deleteAddress(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: Map<String,String>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        // The Boolean result is whatever the api returns. This method never sets data to false on
        // a failed request.
        apiDSL<Boolean>(tag, {
            onRequest { api.deleteAddress(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun saveAddress(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: BeanAddress,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<Boolean>(tag, {
            onRequest { api.saveAddress(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getMyClient(
        tag: String?,
        data: MutableLiveData<ResultMyClient>,
        param: String,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<ResultMyClient>(tag, {
            onRequest { api.getMyClient(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun deleteReferee(
        tag: String?,
        data: MutableLiveData<String>,
        id: Long,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<String>(tag, {
            onRequest { api.deleteReferee(id) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }


    fun collectList(
        tag: String?,
        data: MutableLiveData<ResultCollectData>,
        page: Int,
        userId: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<ResultCollectData>(tag, {
            // The api takes userId before page, the reverse of this method's parameters. Both are
            // Int, so swapping them by mistake still compiles.
            onRequest { api.collectList(userId, page) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getLogistrcsQR(
        tag: String?,
        data: MutableLiveData<String>,
        userId: Long,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<String>(tag, {
            onRequest { api.getLogistrcsQR(userId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getDriverListData(
        tag: String?,
        userID: Long,
        data: MutableLiveData<ResultStreamCompanyList>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<ResultStreamCompanyList>(tag, {
            onRequest { api.getDriverListData(userID) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getDriverQuotaListData(
        tag: String?,
        nikeId: Long,
        toNikeId: Long,
        data: MutableLiveData<ResultQuotaList>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,

        error: MutableLiveData<NetError>
    ) {
        apiDSL<ResultQuotaList>(tag, {
            // nikeId and toNikeId are both Long and go in by position. Exchanging them compiles
            // silently, so the order must match api.getDriverQuotaListData.
            onRequest { api.getDriverQuotaListData(nikeId, toNikeId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getAllDriverQuotaListData(
        tag: String?,
        nikeId: Long,
        data: MutableLiveData<ResultQuotaList>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<ResultQuotaList>(tag, {
            onRequest { api.getAllDriverQuotaListData(nikeId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getQuotaInfoById(
        tag: String?,
        id: Long,
        data: MutableLiveData<String>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<String>(tag, {
            onRequest { api.getQuotaInfoById(id) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getDriverQuotaData(
        tag: String?,
        toNikeId: Long,
        data: MutableLiveData<ResultBalanceData>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<ResultBalanceData>(tag, {
            onRequest { api.getDriverQuotaData(toNikeId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Here data is the request body and back is the result holder, the opposite of how data is
     * used in most other methods of this class.
     */
    fun streamCompanyBindByJia(
        tag: String?,
        data: ResponseDriverBind,
        back: MutableLiveData<String>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<String>(tag, {
            onRequest { api.streamCompanyBindByJia(data) }
            onResponse { back.value = it }
        }, viewModelScope, loading, error)
    }

    fun addCredit(
        tag: String?,
        data: MutableLiveData<String>,
        param: ResponseAddCredit,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<String>(tag, {
            onRequest { api.addCredit(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun batchCredit(
        data: MutableLiveData<String>,
        param: BatchCredit,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        // This method takes no tag parameter, so every call uses the same fixed tag "tag".
        apiDSL<String>("tag", {
            onRequest { api.batchCredit(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }


    /**
     * The result goes into an UnPeekLiveData rather than a plain MutableLiveData, so callers must
     * hold that type. loading and error are nullable here, so either may be omitted by passing
     * null.
     */
    fun getFundsData(
        tag: String?,
        data: UnPeekLiveData<BeanFundsData>,
        userId: Long,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL<BeanFundsData>(tag, {
            onRequest { api.getFundsData(userId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getBalanceLog(
        tag: String?,
        data: MutableLiveData<ResultBalanceLog>,
        isPay:Boolean,
        param: Map<String,String>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL<ResultBalanceLog>(tag, {
            // isPay is passed ahead of the query map, following api.getBalanceLog rather than this
            // method's parameter order.
            onRequest { api.getBalanceLog(isPay, param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getIntegralRecord(
        tag: String?,
        userId: String?,
        data: MutableLiveData<BeanIntegralRecord>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL<BeanIntegralRecord>(tag, {
            // userId is nullable and reaches api.getIntegralRecord unchanged. A null here is not
            // rejected before the request.
            onRequest { api.getIntegralRecord(userId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getRepairInfo(
        tag: String?,
        data: MutableLiveData<ResultRepairInfo>,
        userId: String,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL<ResultRepairInfo>(tag, {
            onRequest { api.getRepairInfo(userId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getRepairShopList(
        tag: String?,
        data: MutableLiveData<ResultRepairShopListData>,
        lat: String,
        lon: String,
        page: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL<ResultRepairShopListData>(tag, {
            // Coordinates are passed as Strings in lat, lon order, and both are the same type.
            // Swapping them compiles but sends the wrong position.
            onRequest { api.getRepairShopList(lat, lon, page) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun withdraw(
        tag: String?,
        data: MutableLiveData<Int>,
        amount: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL<Int>(tag, {
            // No range or sign check is made here. Any Int, including zero or a negative amount,
            // is sent as is, and the Int result is written to data unchanged.
            onRequest { api.withdraw(amount) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun withdrawLog(
        tag: String?,
        data: MutableLiveData<ResultWithdrawLogData>,
        page: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL<ResultWithdrawLogData>(tag, {
            onRequest { api.withdrawLog(page) }
            // Each page overwrites the previous value of data. Building up a list across pages is
            // left to the observer.
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getInventoryList(
        tag: String?,
        data: MutableLiveData<ResultInventoryList>,
        nikeId: String,
        page: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL<ResultInventoryList>(tag, {
            onRequest { api.getInventoryList(nikeId, page) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun getInventoryListForKey(
        tag: String?,
        key: String,
        data: MutableLiveData<ResultInventoryList>,
        nikeId: String,
        page: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL<ResultInventoryList>(tag, {
            // key is placed between nikeId and page in the call, unlike its position in this
            // method's signature. All three go in by position.
            onRequest { api.getInventoryListForKey(nikeId, key, page) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }




    /**
     * These reconciliation methods pass an empty tag. staTime and endTime are nullable and
     * forwarded without a default, so a null leaves that bound to the api.
     */
    fun getReconiliationForLogisticsList(id:Int,mData: MutableLiveData<ResultActivityReconciliationData> , page: Int,staTime: String?, endTime: String?,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultActivityReconciliationData>("", {
            onRequest { api.getReconiliationForLogisticsList(id, page, staTime, endTime) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun getReconiliationForRepairList(id:Int,mData: MutableLiveData<ResultActivityReconciliationData> , page: Int,staTime: String?, endTime: String?,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultActivityReconciliationData>("", {
            onRequest { api.getReconiliationForRepairList(id, page, staTime, endTime) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }




    fun goTbRepairShopOrderByIsXiuLiEnd(id:Int,data: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        // This uses an empty tag, like the reconciliation queries, rather than a caller-supplied
        // one.
        apiDSL<String>("", {
            onRequest { api.goTbRepairShopOrderByIsXiuLiEnd(id) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun addPartsrecord(tag: String?,data: BeanInventoryData,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        // data is the request body and mData receives the String result. The same split holds for
        // the parts, inventory and supplier methods below.
        apiDSL<String>(tag, {
            onRequest { api.addPartsrecord(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun updatePartsrecord(tag: String?,data: BeanInventoryData,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.updatePartsrecord(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun PartsRemoveById(tag: String?,id:Int,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            // The Int id is sent without any check. Zero or a negative id reaches the api
            // unchanged.
            onRequest { api.PartsRemoveById(id) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun addToInventory(tag: String?,data: BeanInventoryInfo,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addToInventory(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun addToInventoryWuLiu(tag: String?,data: BeanInventoryInfo,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addToInventoryWuLiu(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun addPartsRecordExtendOrderByGoods(tag: String?,data: BeanInventoryInfo,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addPartsRecordExtendOrderByGoods(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }


    fun addPartsRecordExtendOrderByWuLiu(tag: String?,data: BeanInventoryInfo,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addPartsRecordExtendOrderByWuLiu(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }



    fun editPartsRecordExtendOrderByArrearsByOk(tag: String?,data:BeanEditArrearsStatus,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.editPartsRecordExtendOrderByArrearsByOk(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun addSupplier(tag: String?,data: BeanSupplierClientele,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addSupplier(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun updateSupplier(tag: String?,data: BeanSupplierClientele,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.updateSupplier(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun updateSupplierOut(tag: String?,data: BeanSupplierClientele,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.updateSupplierOut(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun addSupplierOut(tag: String?,data: BeanSupplierClientele,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addSupplierOut(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun getSupplierList(tag: String?,userId: Long,mData: MutableLiveData<ResultSupplierList>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultSupplierList>(tag, {
            onRequest { api.getSupplierList(userId) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun getSupplierOutList(tag: String?,userId: Long,mData: MutableLiveData<ResultSupplierList>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultSupplierList>(tag, {
            onRequest { api.getSupplierOutList(userId) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun getCategoryList(tag: String?,userId: Long,mData: MutableLiveData<ResultCategoryListData>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultCategoryListData>(tag, {
            onRequest { api.getCategoryList(userId) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun findPartsRecordExtendByParamentPage(tag: String?,userId: Long,mData: MutableLiveData<ResultBeanInventory>,page:Int?,nikeId:Long,isType:Int,type:Int,partsTypeId:Int?,partsMetering:Int?,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            // Six of the arguments after userId are Int or Int?, all positional. A change in
            // api.findPartsRecordExtendByParamentPage's order would compile here and send values
            // into the wrong fields. page, partsTypeId and partsMetering may be null.
            onRequest { api.findPartsRecordExtendByParamentPage(userId, page, nikeId, isType, type, partsTypeId, partsMetering) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun findPartsSslType(tag: String?,userId: Long,mData: MutableLiveData<ResultCategoryListData>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultCategoryListData>(tag, {
            onRequest { api.findPartsSslType(userId) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun findPartsRecordExtendOrderByJinParamentPage(tag: String?,userId: Long,partsGoodsSupplier:Int,partsArrearsState:Int?,tbPartsRecordState:Int?,page: Int,startTimeString:String?,endTimeString:String?,
                                                    mData: MutableLiveData<ResultBeanInventory>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            // The Jin and Chu queries take identical arguments in identical order and differ only
            // in the api method called. Edits to one usually apply to the other.
            onRequest { api.findPartsRecordExtendOrderByJinParamentPage(userId, partsGoodsSupplier, partsArrearsState, tbPartsRecordState, page, startTimeString, endTimeString) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun findPartsRecordExtendOrderByChuParamentPage(tag: String?,userId: Long,partsGoodsSupplier:Int,partsArrearsState:Int?,tbPartsRecordState:Int?,page: Int,startTimeString:String?,endTimeString:String?,
                                                    mData: MutableLiveData<ResultBeanInventory>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            onRequest { api.findPartsRecordExtendOrderByChuParamentPage(userId, partsGoodsSupplier, partsArrearsState, tbPartsRecordState, page, startTimeString, endTimeString) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun findPartsRecordExtendOrderByParamentAllPage(tag: String?,userId: Long,page: Int,type:Int,tbPartsRecordState:Int,partsArrearsState:Int?,startTimeString:String,endTimeString:String,
                                                    mData: MutableLiveData<ResultBeanInventory>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            // Unlike the neighbouring queries, the time strings and tbPartsRecordState are
            // non-null here, so callers must always supply a range and a state.
            onRequest { api.findPartsRecordExtendOrderByParamentAllPage(userId, page, type, tbPartsRecordState, partsArrearsState, startTimeString, endTimeString) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }


    fun findPartsRecordExtendOrderByDamageNikeIdParamentPage(tag: String?,userId: Long,page:Int,partsDamage:Int,startTimeString:String?,endTimeString:String?,
                                                             mData: MutableLiveData<ResultBeanInventory>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            // page comes before partsDamage in the call. Both are Int, so their order is not
            // checked by the compiler.
            onRequest { api.findPartsRecordExtendOrderByDamageNikeIdParamentPage(userId, page, partsDamage, startTimeString, endTimeString) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun findPartsRecordExtendOrderByJiaMaxParamentPage(tag: String?,userId: Long,nikeId:Long,page:Int,unitId:Int?,jiashiyuanId:Int,tbPartsRecordState:Int,type:Int,startTimeString:String?,endTimeString:String?,
                                                       mData: MutableLiveData<ResultBeanInventory>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            // Five Int or Int? arguments run together after page, and unitId is the only nullable
            // one. Their order must match api.findPartsRecordExtendOrderByJiaMaxParamentPage
            // exactly.
            onRequest { api.findPartsRecordExtendOrderByJiaMaxParamentPage(userId, nikeId, page, unitId, jiashiyuanId, tbPartsRecordState, type, startTimeString, endTimeString) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }


    /**
     * tag is non-null here, unlike the other tagged methods in this class.
     */
    fun getDriverConsumeInfoList(tag: String,jsId: Int?,staTime: String?, endTime: String?,page:Int?,limit:Int?,mData: MutableLiveData<DriverConsumeInfo>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<DriverConsumeInfo>(tag, {
            // The api takes jsId, page, limit, then the time range, which is not the order of this
            // method's parameters. jsId, page and limit may all be null.
            onRequest { api.getDriverConsumeInfoList(jsId, page, limit, staTime, endTime) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun getMyOfferListData(userID: Long?,mData: MutableLiveData<ResultBeanOffer>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanOffer>("", {
            // userID is nullable and is forwarded unchanged. A null user is not rejected before
            // the request.
            onRequest { api.getMyOfferListData(userID) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun getMyOfferHistory(userID: Long?,mData: MutableLiveData<ResultBeanOffer>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanOffer>("", {
            onRequest { api.getMyOfferHistory(userID) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun getConvertedCenterData(mData: MutableLiveData<ResultBeanOffer>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanOffer>("", {
            onRequest { api.getConvertedCenterData() }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    fun getLotteryData(mData: MutableLiveData<ResultBeanOffer>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanOffer>("", {
            onRequest { api.getLotteryData() }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }



    fun getMotorcadeList(id:Long,data: MutableLiveData<ResultMotorcadeList>, viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>, error: MutableLiveData<NetError>)
    {
        // loading and error are non-null in these last three methods, so callers must always
        // supply both holders. The tag is empty.
        apiDSL<ResultMotorcadeList>("", {
            onRequest { api.getMotorcadeList(id) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }
    fun editInformation(data: BeanIdName,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>, error: MutableLiveData<NetError>)
    {
        apiDSL<String>("", {
            onRequest { api.editInformation(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }
    fun deleteInformation(id:Int,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>, error: MutableLiveData<NetError>)
    {
        apiDSL<String>("", {
            onRequest { api.deleteInformation(id) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

}
