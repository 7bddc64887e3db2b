/*
 * Serves the driver inventory screens by forwarding each request to a repository call, with one
 * MutableLiveData field for each kind of request. Every method makes one call to a repository.
 * That call gets the request data, the target LiveData, viewModelScope, and the apiLoading and
 * apiException members inherited from BaseRequestViewModel. Nothing here transforms data or keeps
 * state beyond these LiveData instances. Screens observe a field and then call the method that
 * passes that field on. No call order is enforced, but an observer only sees results for requests
 * whose target LiveData it is watching.
 */
package com.torritia.tianding.view.activity.business.inventory

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torritia.tianding.base.BaseRequestViewModel
import com.torritia.tianding.model.bean.result.ResultStreamCompanyList
import com.torritia.tianding.model.repository.RepositoryPublicAbout
import com.torritia.tianding.model.repository.RepositoryUserAbout
import com.torritia.tianding.view.activity.business.inventory.bean.BeanEditArrearsStatus
import com.torritia.tianding.view.activity.business.inventory.bean.BeanInventoryInfo
import com.torritia.tianding.view.activity.business.inventory.bean.BeanSupplierClientele
import com.torritia.tianding.view.activity.business.inventory.bean.DriverConsumeInfo
import com.torritia.tianding.view.activity.business.inventory.bean.ResultBeanInventory
import com.torritia.tianding.view.activity.business.inventory.bean.ResultCategoryListData
import com.torritia.tianding.view.activity.business.inventory.bean.ResultSupplierList

/**
 * 功能说明: 司机进销存
 *
 */
class AInventoryViewModel(
    private val mRepositoryUserAbout: RepositoryUserAbout,
    private val mUploadRepository: RepositoryPublicAbout
) : BaseRequestViewModel() {

    /**
     * Every field is a var. An observer stays attached to the instance it registered on, so
     * assigning a new MutableLiveData after observation begins would leave that observer on the
     * old object.
     */
    var uploadImageLiveData: MutableLiveData<String> = MutableLiveData()
    fun uploadImage(bitmap: Bitmap) {
        // This is the only call that passes null as its first argument; every call to the other
        // repository passes an empty string in that position.
        mUploadRepository.uploadImage(
            null,
            uploadImageLiveData,
            bitmap,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    var addToInventory: MutableLiveData<String> = MutableLiveData()
    /**
     * The field and the method share the name addToInventory, which Kotlin allows because one is a
     * property and the other a function. Renaming one does not require renaming the other.
     */
    fun addToInventory(data: BeanInventoryInfo) {
        mRepositoryUserAbout.addToInventory(
            "",
            data, addToInventory, viewModelScope, apiLoading, apiException
        )
    }

    var addToInventoryWuLiu: MutableLiveData<String> = MutableLiveData()
    /**
     * The function name ends in a lowercase "Wuliu", while the field and the repository method use
     * "WuLiu", so a search by exact name misses one of them.
     */
    fun addToInventoryWuliu(data: BeanInventoryInfo) {
        mRepositoryUserAbout.addToInventoryWuLiu(
            "",
            data, addToInventoryWuLiu, viewModelScope, apiLoading, apiException
        )
    }
    var addPartsRecordExtendOrderByGoods: MutableLiveData<String> = MutableLiveData()
    /**
     * Takes the same BeanInventoryInfo as the two addToInventory variants and differs only in the
     * repository method and the target LiveData.
     */
    fun addPartsRecordExtendOrderByGoods(data: BeanInventoryInfo) {
        mRepositoryUserAbout.addPartsRecordExtendOrderByGoods(
        "",
            data, addPartsRecordExtendOrderByGoods, viewModelScope, apiLoading, apiException
        )
    }
    var addPartsRecordExtendOrderByWuLiu: MutableLiveData<String> = MutableLiveData()
    /**
     * Takes the same input as the goods variant above; the two differ only in the repository
     * method they call and the LiveData they pass.
     */
    fun addPartsRecordExtendOrderByWuLiu(data: BeanInventoryInfo) {
        mRepositoryUserAbout.addPartsRecordExtendOrderByWuLiu(
            "",
            data, addPartsRecordExtendOrderByWuLiu, viewModelScope, apiLoading, apiException
        )
    }

    /**
     * This field is the target of findPartsRecordExtendOrderByChuParamentPage, which is declared
     * further down with the other paged queries.
     */
    var findPartsRecordExtendOrderByChuParamentPage: MutableLiveData<ResultBeanInventory> = MutableLiveData()
    /**
     * Supplier and customer writes each have their own LiveData. An observer of addSupplier
     * therefore never receives the result of addSupplierOut, and the reverse also holds.
     */
    var addSupplier: MutableLiveData<String> = MutableLiveData()
    var addSupplierOut: MutableLiveData<String> = MutableLiveData()

    var updateSupplier: MutableLiveData<String> = MutableLiveData()
    var updateSupplierOut: MutableLiveData<String> = MutableLiveData()
    var getSupplierList: MutableLiveData<ResultSupplierList> = MutableLiveData()
    var getSupplierOutList: MutableLiveData<ResultSupplierList> = MutableLiveData()
    var getCategoryList: MutableLiveData<ResultCategoryListData> = MutableLiveData()
    /**
     * Three ResultBeanInventory fields are declared on adjacent lines (79 to 81) and each receives
     * a different query. Subscribing to the wrong one compiles without error but never shows the
     * expected data.
     */
    var findPartsRecordExtendByParamentPage : MutableLiveData<ResultBeanInventory> = MutableLiveData()
    var findPartsRecordExtendOrderByJinParamentPage : MutableLiveData<ResultBeanInventory> = MutableLiveData()
    /**
     * Targeted only by findPartsRecordExtendOrderByDamageNikeIdParamentPage; the field name does
     * not match the method name.
     */
    var damage : MutableLiveData<ResultBeanInventory> = MutableLiveData()
    /**
     * Targeted only by findPartsRecordExtendOrderByJiaMaxParamentPage.
     */
    var byJiaMaxParamentPage : MutableLiveData<ResultBeanInventory> = MutableLiveData()
    /**
     * Targeted only by findPartsRecordExtendOrderByParamentAllPage.
     */
    var findAllPage : MutableLiveData<ResultBeanInventory> = MutableLiveData()
    var findPartsSslType : MutableLiveData<ResultCategoryListData> = MutableLiveData()
    var mDriverListLiveData : MutableLiveData<ResultStreamCompanyList> = MutableLiveData()
    /**
     * The userId is passed through unchanged, and the result goes to mDriverListLiveData.
     */
    fun getDriverListData(userId: Long) {
        mRepositoryUserAbout.getDriverListData(
            "",
            userId,
            mDriverListLiveData,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    var editPartsRecordExtendOrderByArrearsByOk : MutableLiveData<String> = MutableLiveData()
    /**
     * Takes a BeanEditArrearsStatus, unlike the inventory writes above, and reports into its own
     * String LiveData.
     */
    fun editPartsRecordExtendOrderByArrearsByOk(data: BeanEditArrearsStatus) {
        mRepositoryUserAbout.editPartsRecordExtendOrderByArrearsByOk(
            "",
            data, editPartsRecordExtendOrderByArrearsByOk, viewModelScope, apiLoading, apiException
        )
    }
    //添加供应商
    fun addSupplier(data: BeanSupplierClientele) {
        // The supplier and customer write methods below all share one shape: they take a
        // BeanSupplierClientele and pick a repository method and target field by operation.
        mRepositoryUserAbout.addSupplier(
            "", data, addSupplier, viewModelScope, apiLoading, apiException
        )
    }
    //更新供应商
    fun updateSupplier(data: BeanSupplierClientele) {
        mRepositoryUserAbout.updateSupplier(
            "", data, updateSupplier, viewModelScope, apiLoading, apiException
        )
    }
    //添加客户
    fun addSupplierOut(data: BeanSupplierClientele) {
        mRepositoryUserAbout.addSupplierOut(
            "", data, addSupplierOut, viewModelScope, apiLoading, apiException
        )
    }
    //更新客户
    fun updateSupplierOut(data: BeanSupplierClientele) {
        mRepositoryUserAbout.updateSupplierOut(
            "", data, updateSupplierOut, viewModelScope, apiLoading, apiException
        )
    }
    fun getSupplierList(userId:Long){
        // Repeated calls with different userId values all post into the same LiveData, so an
        // observer cannot tell results for different users apart by the field alone.
        mRepositoryUserAbout.getSupplierList(
            "",
            userId,
            getSupplierList,
            viewModelScope,apiLoading, apiException
        )
    }
    fun getSupplierOutList(userId:Long){
        // This lists the "Out" side, which the comments above call customers. It pairs with
        // addSupplierOut and updateSupplierOut in the same way that getSupplierList pairs with
        // addSupplier and updateSupplier.
        mRepositoryUserAbout.getSupplierOutList(
            "",
            userId,
            getSupplierOutList,
            viewModelScope,apiLoading, apiException
        )
    }
    fun getCategoryList(userId:Long){
        // getCategoryList and findPartsSslType both use ResultCategoryListData, but each posts to
        // its own field.
        mRepositoryUserAbout.getCategoryList(
            "",
            userId,
            getCategoryList,
            viewModelScope,apiLoading, apiException
        )
    }
    fun findPartsRecordExtendByParamentPage(
        userId: Long,
        page: Int,
        nikeId: Long,
        isType: Int,
        type: Int,
        partsTypeId: Int?,
        partsMetering: Int?
    ) {
        // Arguments are reordered so that the target LiveData comes right after userId. The
        // nullable partsTypeId and partsMetering are forwarded as given, with no default applied
        // here.
        mRepositoryUserAbout.findPartsRecordExtendByParamentPage(
            "",
            userId,
            findPartsRecordExtendByParamentPage,
            page,
            nikeId,
            isType,
            type,
            partsTypeId, partsMetering,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
    fun findPartsSslType(userId: Long) {
        mRepositoryUserAbout.findPartsSslType(
            "",
            userId,
            findPartsSslType,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
    fun findPartsRecordExtendOrderByJinParamentPage(
        userId: Long,
        partsGoodsSupplier: Int,
        partsArrearsState: Int?,
        tbPartsRecordState: Int?,
        page: Int,
        startTimeString: String?,
        endTimeString: String?
    ) {
        // The incoming and outgoing queries take identical parameter lists and differ only in the
        // repository method and target field. All pages of one query share a single LiveData, so
        // the caller has to track which page it last asked for.
        mRepositoryUserAbout.findPartsRecordExtendOrderByJinParamentPage(
            "",
            userId,
            partsGoodsSupplier, partsArrearsState, tbPartsRecordState, page, startTimeString, endTimeString,
            findPartsRecordExtendOrderByJinParamentPage,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
    fun findPartsRecordExtendOrderByChuParamentPage(
        userId: Long,
        partsGoodsSupplier: Int,
        partsArrearsState: Int?,
        tbPartsRecordState: Int?,
        page: Int,
        startTimeString: String?,
        endTimeString: String?
    ) {
        // Mirrors the query above but fills findPartsRecordExtendOrderByChuParamentPage; passing
        // the same arguments to each gives separate results in separate fields.
        mRepositoryUserAbout.findPartsRecordExtendOrderByChuParamentPage(
            "",
            userId,
            partsGoodsSupplier, partsArrearsState, tbPartsRecordState, page, startTimeString, endTimeString,
            findPartsRecordExtendOrderByChuParamentPage,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
    fun findPartsRecordExtendOrderByParamentAllPage(
        userId: Long,
        page: Int,
        type: Int,
        tbPartsRecordState: Int,
        partsArrearsState: Int?,
        startTimeString: String,
        endTimeString: String
    ) {
        // Unlike the incoming and outgoing queries, the time strings and tbPartsRecordState are
        // non-null here, so callers must supply them even when they have no filter. Only
        // partsArrearsState may be null.
        mRepositoryUserAbout.findPartsRecordExtendOrderByParamentAllPage(
            "",
            userId,
            page,
            type, tbPartsRecordState, partsArrearsState, startTimeString, endTimeString,
            findAllPage,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
    fun findPartsRecordExtendOrderByDamageNikeIdParamentPage(
        userId: Long,
        page: Int,
        partsDamage: Int,
        startTimeString: String?,
        endTimeString: String?
    ) {
        // Arguments are forwarded in declaration order, with the target damage LiveData placed
        // after the time range.
        mRepositoryUserAbout.findPartsRecordExtendOrderByDamageNikeIdParamentPage(
            "",
            userId,
            page,
            partsDamage,
            startTimeString,
            endTimeString,
            damage,
            viewModelScope,
            apiLoading,
            apiException
        )
    }

    fun findPartsRecordExtendOrderByJiaMaxParamentPage(
        userId: Long,
        nikeId: Long,
        page: Int,
        unitId: Int?,
        jiashiyuanId: Int,
        tbPartsRecordState: Int,
        type: Int,
        startTimeString: String?,
        endTimeString: String?
    ) {
        // Takes both nikeId and jiashiyuanId, and unitId is the only nullable identifier. The
        // nullable time strings are forwarded without any check.
        mRepositoryUserAbout.findPartsRecordExtendOrderByJiaMaxParamentPage(
            "",
            userId,
            nikeId,
            page,
            unitId,
            jiashiyuanId,
            tbPartsRecordState, type, startTimeString, endTimeString,
            byJiaMaxParamentPage,
            viewModelScope,
            apiLoading,
            apiException
        )
    }
    var mDriverConsumeInfoList : MutableLiveData<DriverConsumeInfo> = MutableLiveData()
    fun getDriverConsumeInfoList(
        jsId:Int?,staTime: String?, endTime: String?, page: Int?, limit: Int?
    ) {
        // Every parameter is nullable, including page and limit. Each is passed through as is, so
        // any defaulting for a missing value happens outside this class.
        mRepositoryUserAbout.getDriverConsumeInfoList(
            "",
            jsId, staTime, endTime,page, limit,
            mDriverConsumeInfoList, viewModelScope, apiLoading, apiException
        )
    }
}
