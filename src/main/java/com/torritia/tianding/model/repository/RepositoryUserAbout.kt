/*
 * Connects callers that hold LiveData to the request methods of one RepositoryUserAboutApi
 * instance. Each method wraps the call in an apiDSL block, puts the api call in onRequest and
 * stores the value onResponse receives into the caller's holder. Arguments pass through unchanged,
 * apart from the order in which some of them reach the api. The api field is the only state kept
 * here, and no method writes it, so the methods can be called in any order and none needs another
 * to have run first. Two methods that fill the same holder overwrite each other, so the holder
 * shows whichever answered last.
 */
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
 * The scope and the loading and error holders are passed to apiDSL unchanged. The requests
 * themselves are RepositoryUserAboutApi's.
 */
class RepositoryUserAbout : BaseRepository(), KoinComponent {
    /**
     * Built once, when the repository is constructed, with this repository as its argument. Every
     * method below sends its request through this one instance, so replacing it changes all of
     * them together.
     */
    private val api = RepositoryUserAboutApi(this)

    /**
     * Logs in with a ResponseAccountLogin body. A result replaces whatever BeanUserAbout the
     * holder had, so a holder shared with weixinLogin or getUserInfo shows whichever of them
     * answered last.
     */
    fun accountLogin(
        tag: String?,
        mLiveData: MutableLiveData<BeanUserAbout>,
        mData: ResponseAccountLogin,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>
    ) {
        // The type argument of apiDSL is what onResponse's it is typed as, so it has to match both
        // the return type of api.accountLogin and the element type of mLiveData. Changing one
        // without the others stops this from compiling.
        apiDSL<BeanUserAbout>(tag, {
            onRequest { api.accountLogin(mData) }
            // Assigning value calls LiveData.setValue, which the library allows only on the main
            // thread, so this line works only if apiDSL runs onResponse there.
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }

    /**
     * isBind is passed before the ResponseWeiLogin body, in the order api.weixinLogin takes them.
     * Whatever isBind changes is decided inside the api method, not in this method.
     */
    fun weixinLogin(
        tag: String?,
        isBind: Boolean,
        mLiveData: MutableLiveData<BeanUserAbout>,
        mData: ResponseWeiLogin,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>
    ) {
        apiDSL<BeanUserAbout>(tag, {
            onRequest { api.weixinLogin(isBind, mData) }
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }


    /**
     * Passes no argument to api.getUserInfo, so nothing in this method selects a user. The result
     * goes into a holder of the same BeanUserAbout type that the two login methods fill.
     */
    fun getUserInfo(
        tag: String?,
        mLiveData: MutableLiveData<BeanUserAbout>,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>
    ) {
        apiDSL<BeanUserAbout>(tag, {
            onRequest { api.getUserInfo() }
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }

    /**
     * The ResponseChangePassword body is forwarded as given and the String answer goes to data.
     * Nothing here checks the body's fields, so any such check is the caller's job before the
     * call.
     */
    fun changePassWord(
        loadingType: String?,
        data: MutableLiveData<String>,
        parm: ResponseChangePassword,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<String>(loadingType, {
            onRequest { api.changePassWord(parm) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * The String map goes straight to api.sendSms. Its keys and values are not checked here, and
     * an empty map is forwarded as it is.
     */
    fun sendSms(
        loadingType: String?,
        mLiveData: MutableLiveData<String>,
        mData: Map<String,String>,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>
    ) {
        apiDSL<String>(loadingType, {
            onRequest { api.sendSms(mData) }
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }

    /**
     * Reads a BeanAttest with no arguments. That is the same type that updateAttest and
     * updateRepairInfo take as their param, so a value read here can be passed to them.
     */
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


    /**
     * Sends param as the body, and the holder gets a String rather than a BeanAttest. The method
     * that reads a record back is getAttestInfo.
     */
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

    /**
     * The parameters arrive as isSave then param, but api.updateRepairInfo takes param, isSave,
     * info. The three types differ, so a wrong order in that call fails to compile rather than
     * sending mixed-up values.
     */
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
            onRequest { api.updateRepairInfo(param, isSave, info) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }



    /**
     * The holder gets the List exactly as the api returns it. An empty list is stored like any
     * other value, so observers have to handle the case of zero addresses themselves.
     */
    fun getAddressList(
        tag: String?,
        mLiveData: MutableLiveData<List<BeanAddress>>,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>
    ) {
        apiDSL<List<BeanAddress>>(tag, {
            onRequest { api.getAddressList() }
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }


    /**
     * mData is a String map forwarded to api.deleteAddress without any check of which keys it
     * holds. This method does not touch the holder that getAddressList fills.
     */
    fun deleteAddress(
        tag: String?,
        mLiveData: MutableLiveData<Boolean>,
        mData: Map<String,String>,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>
    ) {
        // The Boolean result is whatever the api returns. This method never sets mLiveData to false on
        // a failed request.
        apiDSL<Boolean>(tag, {
            onRequest { api.deleteAddress(mData) }
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }

    /**
     * Sends the whole BeanAddress and reports a Boolean. No holder from getAddressList is updated
     * here, so a list shown elsewhere stays as it was until it is requested again.
     */
    fun saveAddress(
        loadingType: String?,
        data: MutableLiveData<Boolean>,
        param: BeanAddress,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<Boolean>(loadingType, {
            onRequest { api.saveAddress(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * tag defaults to null, so callers using named arguments may leave it out. id is a String
     * here, while deleteReferee takes a Long id, so an id kept for one needs converting before it
     * is passed to the other.
     */
    fun getMyClient(
        tag: String? = null,
        liveData: MutableLiveData<ResultMyClient>,
        id: String,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,
        exception: MutableLiveData<NetError>
    ) {
        apiDSL<ResultMyClient>(tag, {
            onRequest { api.getMyClient(id) }
            onResponse { liveData.value = it }
        }, scope, loadingUnPeekLiveData, exception)
    }

    /**
     * Removes by a Long id and reports a String. The ResultMyClient holder filled by getMyClient
     * is not changed by this call.
     */
    fun deleteReferee(
        tag: String? = null,
        liveData: MutableLiveData<String>,
        id: Long,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,
        exception: MutableLiveData<NetError>
    ) {
        apiDSL<String>(tag, {
            onRequest { api.deleteReferee(id) }
            onResponse { liveData.value = it }
        }, scope, loadingUnPeekLiveData, exception)
    }


    /**
     * page comes before userId in this method, but userId goes first to api.collectList. For
     * example, page 2 and userId 7 become api.collectList(7, 2). Both are Int, so mixing them up
     * still compiles.
     */
    fun collectList(
        loadingType: String?,
        data: MutableLiveData<ResultCollectData>,
        page: Int,
        userId: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<ResultCollectData>(loadingType, {
            onRequest { api.collectList(userId, page) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Sends one Long userId and stores the String answer. No parsing or decoding of that string
     * happens here.
     */
    fun getLogistrcsQR(
        tag: String? = null,
        liveData: MutableLiveData<String>,
        userId: Long,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,
        exception: MutableLiveData<NetError>
    ) {
        apiDSL<String>(tag, {
            onRequest { api.getLogistrcsQR(userId) }
            onResponse { liveData.value = it }
        }, scope, loadingUnPeekLiveData, exception)
    }

    /**
     * Unlike most methods here, the id comes before the holder. userID is a Long, and each answer
     * replaces the holder's previous ResultStreamCompanyList.
     */
    fun getDriverListData(
        loadingType: String?,
        userID: Long,
        data: MutableLiveData<ResultStreamCompanyList>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<ResultStreamCompanyList>(loadingType, {
            onRequest { api.getDriverListData(userID) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * url sits in the position that the other methods use for tag and is handed to apiDSL there.
     * That position, not the name, decides how apiDSL uses it.
     */
    fun getDriverQuotaListData(
        url: String?,
        fromNikeId: Long,
        toNikeId: Long,
        liveData: MutableLiveData<ResultQuotaList>,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,

        exception: MutableLiveData<NetError>
    ) {
        apiDSL<ResultQuotaList>(url, {
            // fromNikeId and toNikeId are both Long and go in by position. Exchanging them compiles
            // silently, so the order must match api.getDriverQuotaListData.
            onRequest { api.getDriverQuotaListData(fromNikeId, toNikeId) }
            onResponse { liveData.value = it }
        }, scope, loadingUnPeekLiveData, exception)
    }

    /**
     * Fills a ResultQuotaList from a single nikeId. That is the same type getDriverQuotaListData
     * fills, so one holder shared by both shows whichever answered last.
     */
    fun getAllDriverQuotaListData(
        url: String?,
        nikeId: Long,
        liveData: MutableLiveData<ResultQuotaList>,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,
        exception: MutableLiveData<NetError>
    ) {
        apiDSL<ResultQuotaList>(url, {
            onRequest { api.getAllDriverQuotaListData(nikeId) }
            onResponse { liveData.value = it }
        }, scope, loadingUnPeekLiveData, exception)
    }

    /**
     * The answer reaches the holder as a String with no parsing here. id is a Long and is
     * forwarded unchanged.
     */
    fun getQuotaInfoById(
        url: String?,
        id: Long,
        liveData: MutableLiveData<String>,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>,
        exception: MutableLiveData<NetError>
    ) {
        apiDSL<String>(url, {
            onRequest { api.getQuotaInfoById(id) }
            onResponse { liveData.value = it }
        }, scope, loadingUnPeekLiveData, exception)
    }

    /**
     * Only toNikeId is sent. The holder's type is ResultBalanceData, not the ResultQuotaList that
     * the other quota methods use.
     */
    fun getDriverQuotaData(
        loadingType: String?,
        toNikeId: Long,
        data: MutableLiveData<ResultBalanceData>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL<ResultBalanceData>(loadingType, {
            onRequest { api.getDriverQuotaData(toNikeId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Here mData is the request body and mLiveData is the result holder.
     */
    fun streamCompanyBindByJia(
        tag: String?,
        mData: ResponseDriverBind,
        mLiveData: MutableLiveData<String>,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>,
        errorState: MutableLiveData<NetError>
    ) {
        apiDSL<String>(tag, {
            // The ResponseDriverBind body goes to the api without any change or check in this
            // method.
            onRequest { api.streamCompanyBindByJia(mData) }
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }

    /**
     * Sends one ResponseAddCredit and passes on the caller's tag, unlike batchCredit, which has no
     * tag parameter.
     */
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
        // The tag here is a fixed literal, so every batchCredit call gives apiDSL the same value
        // and the caller cannot change it.
        apiDSL<String>("tag", {
            onRequest { api.batchCredit(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }


    /**
     * The result goes into an UnPeekLiveData rather than a plain MutableLiveData, so callers must
     * hold that type. tag, loading and error are nullable here, so each may be omitted.
     */
    fun getFundsData(
        tag: String? = null,
        liveData: UnPeekLiveData<BeanFundsData>,
        userId: Long,
        scope: CoroutineScope,
        loading: MutableLiveData<NetLoad>? = null,
        error: MutableLiveData<NetError>? = null
    ) {
        apiDSL<BeanFundsData>(tag, {
            // When loading and error are left at their null defaults, apiDSL receives null for
            // both. What it does about load and error reporting in that case is up to apiDSL.
            onRequest { api.getFundsData(userId) }
            onResponse { liveData.value = it }
        }, scope, loading, error)
    }

    /**
     * isPay and param are forwarded in that order. From here on, most methods take nullable
     * loading and error holders, and a null is passed to apiDSL as null.
     */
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
            onRequest { api.getBalanceLog(isPay, param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * userId is a String here, while getFundsData takes a Long, so callers holding one form must
     * convert it for the other.
     */
    fun getIntegralRecord(
        tag: String?,
        userId: String,
        data: MutableLiveData<BeanIntegralRecord>,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL<BeanIntegralRecord>(tag, {
            onRequest { api.getIntegralRecord(userId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Takes a String userId, like getIntegralRecord, and stores the ResultRepairInfo answer as it
     * arrives.
     */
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

    /**
     * tag has a null default, but the loading and exception holders do not, so callers must pass
     * them, even as null. page is forwarded after the two coordinates.
     */
    fun getRepairShopList(
        tag: String? = null,
        liveData: MutableLiveData<ResultRepairShopListData>,
        lat: String,
        lng: String,
        page: Int,
        scope: CoroutineScope,
        loadingUnPeekLiveData: MutableLiveData<NetLoad>?,
        exception: MutableLiveData<NetError>?
    ) {
        apiDSL<ResultRepairShopListData>(tag, {
            // Coordinates are passed as Strings in lat, lng order, and both are the same type.
            // Swapping them compiles but sends the wrong position.
            onRequest { api.getRepairShopList(lat, lng, page) }
            onResponse { liveData.value = it }
        }, scope, loadingUnPeekLiveData, exception)
    }

    /**
     * amount has no range check here, so a zero or negative Int reaches api.withdraw as given. The
     * Int answer is stored without being interpreted.
     */
    fun withdraw(
        tag: String?,
        data: MutableLiveData<Int>,
        amount: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL<Int>(tag, {
            onRequest { api.withdraw(amount) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Only page is sent. The method keeps no record of which pages have been loaded, so each
     * result replaces the last in the holder.
     */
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
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * nikeId is a String here, although several quota methods above take nikeId as a Long.
     */
    fun getInventoryList(
        tag: String?,
        mLiveData: MutableLiveData<ResultInventoryList>,
        nikeId: String,
        page: Int,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>?,
        errorState: MutableLiveData<NetError>?
    ) {
        apiDSL<ResultInventoryList>(tag, {
            onRequest { api.getInventoryList(nikeId, page) }
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }

    /**
     * The parameters arrive as key, nikeId, page, but api.getInventoryListForKey gets nikeId, key,
     * page. For example, key k and nikeId n become (n, k, page). Both are String, so swapping them
     * still compiles.
     */
    fun getInventoryListForKey(
        tag: String?,
        key: String,
        mLiveData: MutableLiveData<ResultInventoryList>,
        nikeId: String,
        page: Int,
        scope: CoroutineScope,
        loadState: MutableLiveData<NetLoad>?,
        errorState: MutableLiveData<NetError>?
    ) {
        apiDSL<ResultInventoryList>(tag, {
            onRequest { api.getInventoryListForKey(nikeId, key, page) }
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }




    /**
     * There is no tag parameter, and the literal passed in its place is fixed. staTime and endTime
     * are nullable and go to the api after id and page, so a null bound is forwarded as null.
     */
    fun getReconiliationForLogisticsList(id:Int,mData: MutableLiveData<ResultActivityReconciliationData> , page: Int,staTime: String?, endTime: String?,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultActivityReconciliationData>("", {
            onRequest { api.getReconiliationForLogisticsList(id, page, staTime, endTime) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Same parameters and result type as the logistics version, with only the api method
     * differing. A ResultActivityReconciliationData holder shared by both shows whichever answered
     * last.
     */
    fun getReconiliationForRepairList(id:Int,mData: MutableLiveData<ResultActivityReconciliationData> , page: Int,staTime: String?, endTime: String?,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultActivityReconciliationData>("", {
            onRequest { api.getReconiliationForRepairList(id, page, staTime, endTime) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }




    /**
     * Sends one Int id with a fixed tag literal. The String answer is stored as it is.
     */
    fun goTbRepairShopOrderByIsXiuLiEnd(id:Int,data: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>("", {
            onRequest { api.goTbRepairShopOrderByIsXiuLiEnd(id) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    fun addPartsrecord(tag: String?,mData: BeanInventoryData,mLiveData: MutableLiveData<String>,scope: CoroutineScope, loadState: MutableLiveData<NetLoad>?, errorState: MutableLiveData<NetError>?)
    {
        // The request body comes first and the holder for the String result second. The same split
        // holds for the parts, inventory and supplier methods below.
        apiDSL<String>(tag, {
            onRequest { api.addPartsrecord(mData) }
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }

    /**
     * Takes the same body and holder types as addPartsrecord. Only the choice of this method over
     * that one picks api.updatePartsrecord, because the BeanInventoryData itself carries no switch
     * here.
     */
    fun updatePartsrecord(tag: String?,mData: BeanInventoryData,mLiveData: MutableLiveData<String>,scope: CoroutineScope, loadState: MutableLiveData<NetLoad>?, errorState: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.updatePartsrecord(mData) }
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }

    /**
     * Sends only an Int id. The method name keeps its leading capital letter, so callers must use
     * that exact spelling.
     */
    fun PartsRemoveById(tag: String?,id:Int,mLiveData: MutableLiveData<String>,scope: CoroutineScope, loadState: MutableLiveData<NetLoad>?, errorState: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.PartsRemoveById(id) }
            onResponse { mLiveData.value = it }
        }, scope, loadState, errorState)
    }

    /**
     * Same signature as addToInventoryWuLiu. The two differ only in which api method receives the
     * BeanInventoryInfo.
     */
    fun addToInventory(tag: String?,data: BeanInventoryInfo,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addToInventory(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Matches addToInventory argument for argument, so the caller picks the endpoint only by
     * calling this method instead.
     */
    fun addToInventoryWuLiu(tag: String?,data: BeanInventoryInfo,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addToInventoryWuLiu(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * The BeanInventoryInfo goes to api.addPartsRecordExtendOrderByGoods. The WuLiu variant below
     * takes identical arguments and differs only in the api call.
     */
    fun addPartsRecordExtendOrderByGoods(tag: String?,data: BeanInventoryInfo,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addPartsRecordExtendOrderByGoods(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }


    /**
     * Identical in shape to the Goods variant. Choosing between them is the only thing that
     * changes the request.
     */
    fun addPartsRecordExtendOrderByWuLiu(tag: String?,data: BeanInventoryInfo,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addPartsRecordExtendOrderByWuLiu(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }



    /**
     * Sends a BeanEditArrearsStatus body and reports a String. No inventory holder is refreshed by
     * this call.
     */
    fun editPartsRecordExtendOrderByArrearsByOk(tag: String?,data:BeanEditArrearsStatus,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.editPartsRecordExtendOrderByArrearsByOk(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * addSupplier, updateSupplier, updateSupplierOut and addSupplierOut all send a
     * BeanSupplierClientele. Which api endpoint is hit depends only on which of the four is
     * called.
     */
    fun addSupplier(tag: String?,data: BeanSupplierClientele,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addSupplier(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Takes the same body as addSupplier. Whether a record is created or changed is up to
     * api.updateSupplier, not to anything set here.
     */
    fun updateSupplier(tag: String?,data: BeanSupplierClientele,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.updateSupplier(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * The Out counterpart of updateSupplier, with the same argument types and a String result.
     */
    fun updateSupplierOut(tag: String?,data: BeanSupplierClientele,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.updateSupplierOut(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * The Out counterpart of addSupplier. Its arguments are indistinguishable by type, so calling
     * the wrong one of the pair still compiles.
     */
    fun addSupplierOut(tag: String?,data: BeanSupplierClientele,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<String>(tag, {
            onRequest { api.addSupplierOut(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Fills a ResultSupplierList from a Long userId. getSupplierOutList fills the same type, so
     * each needs its own holder if both are shown.
     */
    fun getSupplierList(tag: String?,userId: Long,mData: MutableLiveData<ResultSupplierList>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultSupplierList>(tag, {
            onRequest { api.getSupplierList(userId) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * The same inputs and result type as getSupplierList, sent to api.getSupplierOutList instead.
     */
    fun getSupplierOutList(tag: String?,userId: Long,mData: MutableLiveData<ResultSupplierList>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultSupplierList>(tag, {
            onRequest { api.getSupplierOutList(userId) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Fills a ResultCategoryListData. findPartsSslType fills the same type, so a holder shared by
     * both shows the last answer.
     */
    fun getCategoryList(tag: String?,userId: Long,mData: MutableLiveData<ResultCategoryListData>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultCategoryListData>(tag, {
            onRequest { api.getCategoryList(userId) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * page, partsTypeId and partsMetering are nullable and forwarded as null when absent. The
     * order follows the parameters without mData. For example, page 1, nikeId 5, isType 0 and type
     * 2 become (userId, 1, 5, 0, 2, partsTypeId, partsMetering). isType and type are adjacent
     * Ints, so swapping them compiles.
     */
    fun findPartsRecordExtendByParamentPage(tag: String?,userId: Long,mData: MutableLiveData<ResultBeanInventory>,page:Int?,nikeId:Long,isType:Int,type:Int,partsTypeId:Int?,partsMetering:Int?,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            onRequest { api.findPartsRecordExtendByParamentPage(userId, page, nikeId, isType, type, partsTypeId, partsMetering) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Takes a Long userId and fills a ResultCategoryListData, the same type as getCategoryList.
     */
    fun findPartsSslType(tag: String?,userId: Long,mData: MutableLiveData<ResultCategoryListData>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultCategoryListData>(tag, {
            onRequest { api.findPartsSslType(userId) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * partsArrearsState, tbPartsRecordState and both time strings are nullable and pass through as
     * null. The argument order to the api matches the parameter order exactly.
     */
    fun findPartsRecordExtendOrderByJinParamentPage(tag: String?,userId: Long,partsGoodsSupplier:Int,partsArrearsState:Int?,tbPartsRecordState:Int?,page: Int,startTimeString:String?,endTimeString:String?,
                                                    mData: MutableLiveData<ResultBeanInventory>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            onRequest { api.findPartsRecordExtendOrderByJinParamentPage(userId, partsGoodsSupplier, partsArrearsState, tbPartsRecordState, page, startTimeString, endTimeString) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Has a parameter list identical to the Jin method above. Only the api method it calls
     * differs, so the two can be swapped by mistake without a compile error.
     */
    fun findPartsRecordExtendOrderByChuParamentPage(tag: String?,userId: Long,partsGoodsSupplier:Int,partsArrearsState:Int?,tbPartsRecordState:Int?,page: Int,startTimeString:String?,endTimeString:String?,
                                                    mData: MutableLiveData<ResultBeanInventory>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            onRequest { api.findPartsRecordExtendOrderByChuParamentPage(userId, partsGoodsSupplier, partsArrearsState, tbPartsRecordState, page, startTimeString, endTimeString) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Unlike the neighbouring queries, tbPartsRecordState and both time strings are non-null here.
     * Only partsArrearsState may be null.
     */
    fun findPartsRecordExtendOrderByParamentAllPage(tag: String?,userId: Long,page: Int,type:Int,tbPartsRecordState:Int,partsArrearsState:Int?,startTimeString:String,endTimeString:String,
                                                    mData: MutableLiveData<ResultBeanInventory>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            onRequest { api.findPartsRecordExtendOrderByParamentAllPage(userId, page, type, tbPartsRecordState, partsArrearsState, startTimeString, endTimeString) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }


    /**
     * partsDamage is a non-null Int sent between page and the optional start and end time strings.
     */
    fun findPartsRecordExtendOrderByDamageNikeIdParamentPage(tag: String?,userId: Long,page:Int,partsDamage:Int,startTimeString:String?,endTimeString:String?,
                                                             mData: MutableLiveData<ResultBeanInventory>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            onRequest { api.findPartsRecordExtendOrderByDamageNikeIdParamentPage(userId, page, partsDamage, startTimeString, endTimeString) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Sends nine request arguments in parameter order. unitId may be null, while jiashiyuanId,
     * tbPartsRecordState and type are adjacent non-null Ints, so a mix-up among them still
     * compiles.
     */
    fun findPartsRecordExtendOrderByJiaMaxParamentPage(tag: String?,userId: Long,nikeId:Long,page:Int,unitId:Int?,jiashiyuanId:Int,tbPartsRecordState:Int,type:Int,startTimeString:String?,endTimeString:String?,
                                                       mData: MutableLiveData<ResultBeanInventory>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanInventory>(tag, {
            onRequest { api.findPartsRecordExtendOrderByJiaMaxParamentPage(userId, nikeId, page, unitId, jiashiyuanId, tbPartsRecordState, type, startTimeString, endTimeString) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }


    /**
     * tag is a non-null String here. The parameters come as staTime, endTime, page, limit, but the
     * api gets jsId, page, limit, staTime, endTime. For example, page 1 and limit 20 become (jsId,
     * 1, 20, staTime, endTime).
     */
    fun getDriverConsumeInfoList(tag: String,jsId: Int?,staTime: String?, endTime: String?,page:Int?,limit:Int?,mData: MutableLiveData<DriverConsumeInfo>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<DriverConsumeInfo>(tag, {
            onRequest { api.getDriverConsumeInfoList(jsId, page, limit, staTime, endTime) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * userID is a nullable Long forwarded as given. The tag is a fixed literal, as in the three
     * offer methods that follow.
     */
    fun getMyOfferListData(userID: Long?,mData: MutableLiveData<ResultBeanOffer>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanOffer>("", {
            onRequest { api.getMyOfferListData(userID) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Shares ResultBeanOffer with the other offer methods, so holders must be kept apart if more
     * than one of them is observed.
     */
    fun getMyOfferHistory(userID: Long?,mData: MutableLiveData<ResultBeanOffer>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanOffer>("", {
            onRequest { api.getMyOfferHistory(userID) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Passes no request arguments. The result type is the same ResultBeanOffer that getLotteryData
     * and the two offer lists fill.
     */
    fun getConvertedCenterData(mData: MutableLiveData<ResultBeanOffer>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanOffer>("", {
            onRequest { api.getConvertedCenterData() }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Takes no input besides the holders. Whatever ResultBeanOffer the api returns replaces the
     * holder's value.
     */
    fun getLotteryData(mData: MutableLiveData<ResultBeanOffer>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>?, error: MutableLiveData<NetError>?)
    {
        apiDSL<ResultBeanOffer>("", {
            onRequest { api.getLotteryData() }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }



    /**
     * loading and error are non-null here, unlike the methods just above, so callers must supply
     * real holders.
     */
    fun getMotorcadeList(id:Long,data: MutableLiveData<ResultMotorcadeList>, viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>, error: MutableLiveData<NetError>)
    {
        apiDSL<ResultMotorcadeList>("", {
            onRequest { api.getMotorcadeList(id) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }
    /**
     * Sends the BeanIdName body with a fixed tag literal and reports a String.
     */
    fun editInformation(data: BeanIdName,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>, error: MutableLiveData<NetError>)
    {
        apiDSL<String>("", {
            onRequest { api.editInformation(data) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }
    /**
     * Removes by an Int id. Like editInformation, it requires non-null loading and error holders.
     */
    fun deleteInformation(id:Int,mData: MutableLiveData<String>,viewModelScope: CoroutineScope, loading: MutableLiveData<NetLoad>, error: MutableLiveData<NetError>)
    {
        apiDSL<String>("", {
            onRequest { api.deleteInformation(id) }
            onResponse { mData.value = it }
        }, viewModelScope, loading, error)
    }

}
