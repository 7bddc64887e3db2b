/*
 * Turns each user-side request into a suspend call that returns its payload directly. Every member
 * builds one request object from the repository, its own arguments and a live-data holder created
 * for that call alone, so calls share nothing but the repository. Four members hand that object
 * straight to fetch, which configures a fresh RepositoryDsl with it and awaits request(). The rest
 * pass load a factory that takes the holder and returns a block; load calls loadInto with it and
 * casts the answer to the member's declared return type.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.app.utils.UnPeekLiveData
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
import com.torritia.tianding.net.RepositoryDsl
import com.torritia.tianding.view.activity.business.inventory.bean.BeanEditArrearsStatus
import com.torritia.tianding.view.activity.business.inventory.bean.BeanIdName
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele
import com.torritia.tianding.view.activity.business.inventory.bean.DriverConsumeInfo
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory
import com.torritia.tianding.view.activity.business.inventory.bean.ResultCategoryListData
import com.torritia.tianding.view.activity.business.inventory.bean.ResultSupplierList
import com.torritia.tianding.view.activity.lottery.bean.ResultBeanOffer


/**
 * RepositoryUserAbout's `api`: each member runs the request block written for it (the *Dsl, *Block
 * and similar classes beside this file), which holds the NetService call and its errorCode check,
 * and returns the payload. A non-zero errorCode throws out of the member, so apiDSL's onError gets
 * it.
 */
internal class RepositoryUserAboutApi(private val about: RepositoryUserAbout) {

    /**
     * For blocks whose request step checks the codes itself and returns the payload.
     */
    private suspend fun <T> fetch(block: (RepositoryDsl<T>) -> Unit): T =
        RepositoryDsl<T>().also(block).request()

    /** [loadInto], for the members that answer the holder's value as their own type. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <L, B, T> MutableLiveData<L>.load(block: (MutableLiveData<L>) -> (RepositoryDsl<B>) -> Unit): T =
        loadInto(block) as T

    /**
     * AccountLogin is handed over as its invoke reference, which fetch takes as the
     * (RepositoryDsl) -> Unit block. This member keeps no reference to the new MutableLiveData
     * given to it, so its result comes only from request().
     */
    suspend fun accountLogin(param: ResponseAccountLogin): BeanUserAbout =
        fetch(AccountLogin(about, param, MutableLiveData())::invoke)

    /**
     * WeixinLoginDsl is passed itself as the block, so it must be callable with a RepositoryDsl.
     * isBind travels to it unchanged alongside the login parameters.
     */
    suspend fun weixinLogin(isBind: Boolean, param: ResponseWeiLogin): BeanUserAbout =
        fetch(WeixinLoginDsl(about, isBind, param, MutableLiveData()))

    /**
     * Takes no arguments, so the request object receives only the repository and a fresh holder.
     */
    suspend fun getUserInfo(): BeanUserAbout = fetch(GetUserInfoDsl(about, MutableLiveData()))

    /**
     * The lambda receives the holder that load was called on and returns the block bound to it.
     * The String return type fixes load's T, while B comes from what the block declares.
     */
    suspend fun changePassWord(param: ResponseChangePassword): String =
        MutableLiveData<String>().load { ChangePassWordBlock(about, param, it) }

    suspend fun sendSms(param: Map<String, String>): String =
        MutableLiveData<String>().load { SendSmsDsl(about, param, it) }

    /**
     * The holder is typed Any? while the member answers BeanAttest, so the returned type rests
     * entirely on load's unchecked cast. The same holds for every member here built on
     * MutableLiveData<Any?>.
     */
    suspend fun getAttestInfo(): BeanAttest = MutableLiveData<Any?>().load { AttestInfoBlock(about, it) }

    suspend fun updateAttest(param: BeanAttest): String =
        MutableLiveData<String>().load { UpdateAttestDsl(about, param, it) }

    /**
     * isSave and info are forwarded together with the attest data, and the String answer comes
     * from a String holder.
     */
    suspend fun updateRepairInfo(param: BeanAttest, isSave: Boolean, info: ResponseSaveRepairInfo): String =
        MutableLiveData<String>().load { UpdateRepairInfoDsl(about, param, isSave, info, it) }

    /**
     * Another Any? holder, so the list type comes only from the cast in load. Because generics are
     * erased, that cast does not check the element type at all.
     */
    suspend fun getAddressList(): List<BeanAddress> = MutableLiveData<Any?>().load { AddressListBlock(about, it) }

    /**
     * Here the holder and the answer are both Boolean, as in saveAddress below, so the cast in
     * load matches the holder's declared type.
     */
    suspend fun deleteAddress(param: Map<String, String>): Boolean =
        MutableLiveData<Boolean>().load { DeleteAddressDsl(about, param, it) }

    suspend fun saveAddress(param: BeanAddress): Boolean =
        MutableLiveData<Boolean>().load { SaveAddressDsl(about, param, it) }

    suspend fun getMyClient(param: String): ResultMyClient =
        MutableLiveData<ResultMyClient>().load { MyClientDsl(about, param, it) }

    /**
     * The id is a Long, but the answer is a String read from a String holder.
     */
    suspend fun deleteReferee(id: Long): String = MutableLiveData<String>().load { DeleteRefereeDsl(about, id, it) }

    suspend fun collectList(userId: Int, page: Int): ResultCollectData =
        MutableLiveData<ResultCollectData>().load { CollectListBlock(about, userId, page, it) }

    suspend fun getLogistrcsQR(userId: Long): String =
        MutableLiveData<String>().load { LogistrcsQRDsl(about, userId, it) }

    /**
     * DriverListDataBlock is reached through about instead of receiving it as an argument.
     * getDriverQuotaData, getDriverConsumeInfoList and getConvertedCenterData use the same form.
     */
    suspend fun getDriverListData(userID: Long): ResultStreamCompanyList =
        MutableLiveData<ResultStreamCompanyList>().load { about.DriverListDataBlock(userID, it) }

    /**
     * Both ids are forwarded in this order. getAllDriverQuotaListData below takes only nikeId,
     * uses an Any? holder, and answers the same ResultQuotaList type.
     */
    suspend fun getDriverQuotaListData(nikeId: Long, toNikeId: Long): ResultQuotaList =
        MutableLiveData<ResultQuotaList>().load { DriverQuotaListDataDsl(about, nikeId, toNikeId, it) }

    suspend fun getAllDriverQuotaListData(nikeId: Long): ResultQuotaList =
        MutableLiveData<Any?>().load { AllDriverQuotaListBlock(about, nikeId, it) }

    suspend fun getQuotaInfoById(id: Long): String = MutableLiveData<String>().load { QuotaInfoBlock(about, id, it) }

    suspend fun getDriverQuotaData(toNikeId: Long): ResultBalanceData =
        MutableLiveData<ResultBalanceData>().load { about.DriverQuotaDataBlock(toNikeId, it) }

    suspend fun streamCompanyBindByJia(data: ResponseDriverBind): String =
        MutableLiveData<String>().load { StreamCompanyBindByJiaDsl(about, data, it) }

    /**
     * The lambda returns the invoke reference of a new AddCredit, so loadInto receives a function
     * rather than the object. The parts, supplier and extend-order adders below use the same form.
     */
    suspend fun addCredit(param: ResponseAddCredit): String =
        MutableLiveData<String>().load { AddCredit(about, param, it)::invoke }

    suspend fun batchCredit(param: BatchCredit): String =
        MutableLiveData<String>().load { BatchCreditBlock(about, param, it) }

    /**
     * This is the only member given an UnPeekLiveData instead of a MutableLiveData. It is also one
     * of the four that go through fetch rather than load.
     */
    suspend fun getFundsData(userId: Long): BeanFundsData = fetch(FundsDataDsl(about, userId, UnPeekLiveData()))

    suspend fun getBalanceLog(isPay: Boolean, param: Map<String, String>): ResultBalanceLog =
        MutableLiveData<Any?>().load { BalanceLogBlock(about, isPay, param, it) }

    suspend fun getIntegralRecord(userId: String): BeanIntegralRecord =
        MutableLiveData<BeanIntegralRecord>().load { IntegralRecordDsl(about, userId, it) }

    suspend fun getRepairInfo(userId: String): ResultRepairInfo =
        MutableLiveData<ResultRepairInfo>().load { RepairInfoDsl(about, userId, it) }

    suspend fun getRepairShopList(lat: String, lon: String, page: Int): ResultRepairShopListData =
        MutableLiveData<ResultRepairShopListData>().load { RepairShopListDsl(about, lat, lon, page, it) }

    /**
     * Both the amount and the answer are Ints, and the answer is taken from an Int holder.
     */
    suspend fun withdraw(amount: Int): Int = MutableLiveData<Int>().load { WithdrawDsl(about, amount, it) }

    suspend fun withdrawLog(page: Int): ResultWithdrawLogData =
        MutableLiveData<ResultWithdrawLogData>().load { WithdrawLogDsl(about, page, it) }

    suspend fun getInventoryList(nikeId: String, page: Int): ResultInventoryList =
        MutableLiveData<ResultInventoryList>().load { InventoryListDsl(about, nikeId, page, it) }

    suspend fun getInventoryListForKey(nikeId: String, key: String, page: Int): ResultInventoryList =
        MutableLiveData<ResultInventoryList>().load { InventoryListForKeyDsl(about, nikeId, key, page, it) }

    /**
     * staTime and endTime may be null and are passed through as given. The repair variant below
     * takes the same arguments and answers the same type.
     */
    suspend fun getReconiliationForLogisticsList(id: Int, page: Int, staTime: String?, endTime: String?): ResultActivityReconciliationData =
        MutableLiveData<ResultActivityReconciliationData>().load { ReconiliationForLogisticsListBlock(about, id, page, staTime, endTime, it) }

    suspend fun getReconiliationForRepairList(id: Int, page: Int, staTime: String?, endTime: String?): ResultActivityReconciliationData =
        MutableLiveData<ResultActivityReconciliationData>().load { ReconiliationForRepairListDsl(about, id, page, staTime, endTime, it) }

    suspend fun goTbRepairShopOrderByIsXiuLiEnd(id: Int): String =
        MutableLiveData<String>().load { GoTbRepairShopOrderDsl(about, id, it) }

    suspend fun addPartsrecord(data: BeanInventoryData): String =
        MutableLiveData<String>().load { AddPartsrecordDsl(about, data, it)::invoke }

    suspend fun updatePartsrecord(data: BeanInventoryData): String =
        MutableLiveData<String>().load { UpdatePartsrecordDsl(about, data, it) }

    /**
     * This member shares its name with the request class, so the class is named in full to build
     * the block instead of referring to this function.
     */
    suspend fun PartsRemoveById(id: Int): String =
        MutableLiveData<String>().load { com.torritia.tianding.model.repository.PartsRemoveById(about, id, it)::invoke }

    /**
     * addToInventory and addToInventoryWuLiu take the same BeanInventoryInfo; only the request
     * class they build differs.
     */
    suspend fun addToInventory(data: BeanInventoryInfo): String =
        MutableLiveData<String>().load { AddToInventoryBlock(about, data, it) }

    suspend fun addToInventoryWuLiu(data: BeanInventoryInfo): String =
        MutableLiveData<String>().load { AddToInventoryWuLiuBlock(about, data, it) }

    suspend fun addPartsRecordExtendOrderByGoods(data: BeanInventoryInfo): String =
        MutableLiveData<String>().load { AddPartsRecordExtendOrderByGoods(about, data, it)::invoke }

    suspend fun addPartsRecordExtendOrderByWuLiu(data: BeanInventoryInfo): String =
        MutableLiveData<String>().load { AddPartsRecordExtendOrderByWuLiuDsl(about, data, it)::invoke }

    /**
     * Answers a String even though its holder is typed Any?, so here too the type rests only on
     * the cast.
     */
    suspend fun editPartsRecordExtendOrderByArrearsByOk(data: BeanEditArrearsStatus): String =
        MutableLiveData<Any?>().load { EditPartsRecordExtendOrderByArrearsByOkDsl(about, data, it) }

    suspend fun addSupplier(data: BeanSupplierClientele): String =
        MutableLiveData<String>().load { AddSupplierDsl(about, data, it)::invoke }

    suspend fun updateSupplier(data: BeanSupplierClientele): String =
        MutableLiveData<String>().load { UpdateSupplierDsl(about, data, it) }

    suspend fun updateSupplierOut(data: BeanSupplierClientele): String =
        MutableLiveData<String>().load { UpdateSupplierOutDsl(about, data, it) }

    suspend fun addSupplierOut(data: BeanSupplierClientele): String =
        MutableLiveData<String>().load { AddSupplierOutDsl(about, data, it)::invoke }

    suspend fun getSupplierList(userId: Long): ResultSupplierList =
        MutableLiveData<ResultSupplierList>().load { SupplierListDsl(about, userId, it) }

    suspend fun getSupplierOutList(userId: Long): ResultSupplierList =
        MutableLiveData<ResultSupplierList>().load { SupplierOutListDsl(about, userId, it) }

    suspend fun getCategoryList(userId: Long): ResultCategoryListData =
        MutableLiveData<Any?>().load { CategoryListBlock(about, userId, it) }

    /**
     * page, partsTypeId and partsMetering may be null and are forwarded unchanged, while isType
     * and type are plain Ints.
     */
    suspend fun findPartsRecordExtendByParamentPage(userId: Long, page: Int?, nikeId: Long, isType: Int, type: Int, partsTypeId: Int?, partsMetering: Int?): ResultBeanInventory =
        MutableLiveData<Any?>().load { FindPartsRecordExtendByParamentPageDsl(about, userId, page, nikeId, isType, type, partsTypeId, partsMetering, it) }

    suspend fun findPartsSslType(userId: Long): ResultCategoryListData =
        MutableLiveData<ResultCategoryListData>().load { FindPartsSslTypeDsl(about, userId, it) }

    /**
     * The Jin and Chu variants take identical arguments in the same order. They differ only in the
     * request class and in the holder type, which is ResultBeanInventory here and Any? for Chu.
     */
    suspend fun findPartsRecordExtendOrderByJinParamentPage(userId: Long, partsGoodsSupplier: Int, partsArrearsState: Int?, tbPartsRecordState: Int?, page: Int, startTimeString: String?, endTimeString: String?): ResultBeanInventory =
        MutableLiveData<ResultBeanInventory>().load {
            FindPartsRecordExtendOrderByJinParamentPageDsl(about, userId, partsGoodsSupplier, partsArrearsState, tbPartsRecordState, page, startTimeString, endTimeString, it)
        }

    suspend fun findPartsRecordExtendOrderByChuParamentPage(userId: Long, partsGoodsSupplier: Int, partsArrearsState: Int?, tbPartsRecordState: Int?, page: Int, startTimeString: String?, endTimeString: String?): ResultBeanInventory =
        MutableLiveData<Any?>().load {
            FindPartsRecordExtendOrderByChuParamentPageDsl(about, userId, partsGoodsSupplier, partsArrearsState, tbPartsRecordState, page, startTimeString, endTimeString, it)
        }

    /**
     * Unlike its siblings, this query requires both time strings and tbPartsRecordState, while
     * partsArrearsState may still be null.
     */
    suspend fun findPartsRecordExtendOrderByParamentAllPage(userId: Long, page: Int, type: Int, tbPartsRecordState: Int, partsArrearsState: Int?, startTimeString: String, endTimeString: String): ResultBeanInventory =
        MutableLiveData<ResultBeanInventory>().load {
            FindPartsRecordExtendOrderByParamentAllPageDsl(about, userId, page, type, tbPartsRecordState, partsArrearsState, startTimeString, endTimeString, it)
        }

    suspend fun findPartsRecordExtendOrderByDamageNikeIdParamentPage(userId: Long, page: Int, partsDamage: Int, startTimeString: String?, endTimeString: String?): ResultBeanInventory =
        MutableLiveData<Any?>().load {
            FindPartsRecordExtendOrderByDamageNikeIdParamentPageDsl(about, userId, page, partsDamage, startTimeString, endTimeString, it)
        }

    /**
     * Ten arguments are forwarded by position, so their order must match the request class. unitId
     * and both time strings may be null, but jiashiyuanId may not.
     */
    suspend fun findPartsRecordExtendOrderByJiaMaxParamentPage(userId: Long, nikeId: Long, page: Int, unitId: Int?, jiashiyuanId: Int, tbPartsRecordState: Int, type: Int, startTimeString: String?, endTimeString: String?): ResultBeanInventory =
        MutableLiveData<ResultBeanInventory>().load {
            FindPartsRecordExtendOrderByJiaMaxParamentPageDsl(about, userId, nikeId, page, unitId, jiashiyuanId, tbPartsRecordState, type, startTimeString, endTimeString, it)
        }

    /**
     * Every filter here, paging and limit included, is nullable and forwarded as given.
     */
    suspend fun getDriverConsumeInfoList(jsId: Int?, page: Int?, limit: Int?, staTime: String?, endTime: String?): DriverConsumeInfo =
        MutableLiveData<DriverConsumeInfo>().load { about.DriverConsumeInfoListBlock(jsId, page, limit, staTime, endTime, it) }

    /**
     * userID is nullable. MyOfferListDataBlock and MyOfferHistoryBlock both receive it unchanged
     * and both answer ResultBeanOffer.
     */
    suspend fun getMyOfferListData(userID: Long?): ResultBeanOffer =
        MutableLiveData<ResultBeanOffer>().load { MyOfferListDataBlock(about, userID, it) }

    suspend fun getMyOfferHistory(userID: Long?): ResultBeanOffer =
        MutableLiveData<ResultBeanOffer>().load { MyOfferHistoryBlock(about, userID, it) }

    suspend fun getConvertedCenterData(): ResultBeanOffer =
        MutableLiveData<ResultBeanOffer>().load { about.ConvertedCenterDataBlock(it) }

    /**
     * Takes no arguments, so only the repository and the holder reach the block, as in
     * getConvertedCenterData.
     */
    suspend fun getLotteryData(): ResultBeanOffer = MutableLiveData<ResultBeanOffer>().load { LotteryDataDsl(about, it) }

    suspend fun getMotorcadeList(id: Long): ResultMotorcadeList =
        MutableLiveData<ResultMotorcadeList>().load { MotorcadeListDsl(about, id, it) }

    suspend fun editInformation(data: BeanIdName): String =
        MutableLiveData<String>().load { EditInformationDsl(about, data, it) }

    /**
     * editInformation sends a whole BeanIdName, while deletion needs only the bare Int id.
     */
    suspend fun deleteInformation(id: Int): String =
        MutableLiveData<String>().load { DeleteInformationDsl(about, id, it) }
}
