/*
 * Sends task, repair, overdraft and payment calls to the server and writes each outcome into a
 * LiveData holder that the caller passes in. Calls come in two forms. A few use the inherited
 * request builder, call mService directly, and test errorCode themselves before writing the
 * holder. The rest hand a block to apiDSL, which routes the call through the api helper, writes
 * the result unchanged, and also receives the caller's tag, coroutine scope and loading and error
 * holders. Several operations exist in both forms as overloads that differ in their parameter
 * lists.
 */
package com.torritia.tianding.model.repository

import androidx.lifecycle.MutableLiveData

import com.torritia.tianding.base.BaseRepository
import com.torritia.tianding.base.BaseResultBean
import com.torritia.tianding.model.bean.BeanCreditOrderInfo
import com.torritia.tianding.model.bean.BeanTaskAbout
import com.torritia.tianding.model.bean.response.ResponseClaimTask
import com.torritia.tianding.model.bean.response.ResponseConfirmQuotationTask
import com.torritia.tianding.model.bean.response.ResponseCreateOverdraft
import com.torritia.tianding.model.bean.response.ResponseCreateRepair
import com.torritia.tianding.model.bean.response.ResponseCreateTask
import com.torritia.tianding.model.bean.response.ResponseFinishRepair
import com.torritia.tianding.model.bean.response.ResponseFinishTask
import com.torritia.tianding.model.bean.response.ResponseRepairSheet
import com.torritia.tianding.model.bean.response.ResponseTakeOrdersAndQuote
import com.torritia.tianding.model.bean.result.ResultAppPay
import com.torritia.tianding.model.bean.result.ResultClaimTaskData
import com.torritia.tianding.model.bean.result.ResultOverdraftList
import com.torritia.tianding.model.bean.result.ResultRepairDetail
import com.torritia.tianding.model.bean.result.ResultRepairList
import com.torritia.tianding.model.bean.result.ResultTaskDetailData
import com.torritia.tianding.model.bean.result.ResultTasksListData
import com.torritia.tianding.net.NetError
import com.torritia.tianding.net.NetLoad
import com.torritia.tianding.view.activity.maintenanceRecord.BeanMaintenanceRecord

import kotlinx.coroutines.CoroutineScope

/**
 * Declares no state beyond the api helper, so calls are independent; the caller owns each holder,
 * and two calls given the same holder overwrite each other's value.
 */
class RepositoryTaskAbout : BaseRepository() {
    /**
     * The requests behind the apiDSL methods below; see RepositoryTaskAboutApi.
     */
    private val api = RepositoryTaskAboutApi(this)

    /**
     * 待接任务列表
     */
    fun getWaitTaskData(id: String, page: Int, data: MutableLiveData<ResultTasksListData<BeanTaskAbout>>) = request<BaseResultBean<ResultTasksListData<BeanTaskAbout>>> {
        // In this request-style form, onRequest issues the service call and onResponse receives
        // the decoded BaseResultBean wrapper.
        onRequest {
            // The page size is fixed at 20 as the third argument, so callers choose only the page
            // number.
            mService.waitTasksList(id, page, 20)
        }

        onResponse {
            // Unlike the other request-style methods, a nonzero errorCode does not throw here. The
            // holder is set to null instead, so observers must read null as a failure and a
            // non-null value as a list.
            if (it.errorCode == 0) {
                data.value = it.data
            } else {
                data.value = null
            }
        }
    }

    /**
     * 超限支付
     */
    fun overdraftPay(arrearsId: String, toNikeId: Long, data: MutableLiveData<String>) = request<BaseResultBean<String>> {
        // Sends arrearsId and toNikeId unchanged to the service; the apiDSL overload of
        // overdraftPay passes the same two arguments to api.
        onRequest {
            mService.overdraftPay(arrearsId, toNikeId)
        }

        onResponse {
            // check throws an IllegalStateException with the server's errorMsg as its message when
            // errorCode is not zero. The line below therefore runs only on success, and on failure
            // the holder keeps its previous value.
            check(it.errorCode == 0) { it.errorMsg }
            data.value = it.data
        }
    }

    /**
     * 维修详情
     */
    fun getRepairData(orderId: String, data: MutableLiveData<ResultRepairDetail>) = request<BaseResultBean<ResultRepairDetail>> {
        onRequest {
            mService.repairDetail(orderId)
        }

        onResponse {
            // Same success guard as overdraftPay: a nonzero errorCode throws before the holder is
            // written.
            check(it.errorCode == 0) { it.errorMsg }
            data.value = it.data
        }
    }

    /**
     * 已发布维修列表
     */
    fun getRepairList(userId: Long, companyId: String? = null, driverId: String? = null, startTime: String? = null, endTime: String?, page: Int, data: MutableLiveData<ResultRepairList>) = request<BaseResultBean<ResultRepairList>> {
        // companyId, driverId and startTime default to null, but endTime has no default and comes
        // after them. A caller that skips any of those three must pass endTime and the rest by
        // name, for example getRepairList(userId = 1, endTime = null, page = 1, data = d).
        onRequest {
            // Forwards the optional filters as given, nulls included, with the page size fixed at
            // 20.
            mService.repairList(userId, companyId, driverId, startTime, endTime, page, 20)
        }

        onResponse {
            check(it.errorCode == 0) { it.errorMsg }
            data.value = it.data
        }
    }

    /**
     * 完修任务
     */
    fun repairFinishTask(param: ResponseFinishRepair, data: MutableLiveData<Boolean>) = request<BaseResultBean<ResultClaimTaskData>> {
        // The response is typed as a ResultClaimTaskData wrapper, but only errorCode is read and
        // the payload is discarded.
        onRequest {
            mService.repairFinishTask(param)
        }

        onResponse {
            check(it.errorCode == 0) { it.errorMsg }
            // Writes a constant true on success, so the holder signals completion rather than
            // content. On failure, check throws before this line, so false is never written.
            data.value = true
        }
    }

    fun createTask(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: ResponseCreateTask,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        // apiDSL receives the tag, a configuration block, the caller's coroutine scope and the
        // loading and error holders. The block only registers callbacks naming what to call and
        // where the result goes, and every apiDSL-style method below follows this shape.
        apiDSL(tag, {
            onRequest { api.createTask(param) }
            // This callback stores the api result as is and does no errorCode test of its own,
            // unlike the request-style methods above.
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Delivers the same list type as the wait and history lists, so one observer type can serve
     * all three.
     */
    fun getReceiveTaskData(
        tag: String?,
        data: MutableLiveData<ResultTasksListData<BeanTaskAbout>>,
        id: String,
        page: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.getReceiveTaskData(id, page) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Takes no page, unlike the receive, wait and history lists; only id reaches api.
     */
    fun getDispatchTaskData(
        tag: String?,
        data: MutableLiveData<ResultTasksListData<BeanTaskAbout>>,
        id: String,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.getDispatchTaskData(id) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Overload of the request-style getWaitTaskData above, chosen when tag comes first. It goes
     * through api instead of mService, and its callback has no errorCode branch.
     */
    fun getWaitTaskData(
        tag: String?,
        data: MutableLiveData<ResultTasksListData<BeanTaskAbout>>,
        id: String,
        page: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.getWaitTaskData(id, page) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Same shape as getWaitTaskData but calls the history query.
     */
    fun getHistoryTaskData(
        tag: String?,
        data: MutableLiveData<ResultTasksListData<BeanTaskAbout>>,
        id: String,
        page: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.getHistoryTaskData(id, page) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * The holder receives only a Boolean, with no quote details.
     */
    fun takeOrdersAndQuote(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: ResponseTakeOrdersAndQuote,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.takeOrdersAndQuote(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Unlike most action methods here, delivers a ResultClaimTaskData payload rather than a
     * Boolean.
     */
    fun claimTask(
        tag: String?,
        data: MutableLiveData<ResultClaimTaskData>,
        param: ResponseClaimTask,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.claimTask(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * param is forwarded whole to api.repairSheet, and the Boolean result goes into data.
     */
    fun repairSheet(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: ResponseRepairSheet,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.repairSheet(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Takes a ResponseConfirmQuotationTask and forwards it unchanged to api.finishTask.
     */
    fun finishTask(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: ResponseConfirmQuotationTask,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.finishTask(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Overload of the request-style repairFinishTask above. Both write a Boolean, but this one
     * stores the api result rather than a constant true.
     */
    fun repairFinishTask(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: ResponseFinishRepair,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.repairFinishTask(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Takes a ResponseFinishTask, whereas finishTask takes the confirm-quotation type; the two are
     * not interchangeable.
     */
    fun finishProcess(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: ResponseFinishTask,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.finishProcess(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Has no loading parameter and passes null in that apiDSL position, so this payment call
     * supplies no loading holder; repairPay does the same.
     */
    fun taskPay(
        tag: String?,
        data: MutableLiveData<ResultAppPay>,
        id: String,
        viewModelScope: CoroutineScope,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.taskPay(id) }
            onResponse { data.value = it }
        }, viewModelScope, null, error)
    }

    /**
     * loading and error are nullable here and passed through as given, so callers may omit either
     * one; getQuotaData and the apiDSL getRepairData accept nullable holders the same way.
     */
    fun taskDetail(
        tag: String?,
        data: MutableLiveData<ResultTaskDetailData>,
        id: String,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL(tag, {
            onRequest { api.taskDetail(id) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Reuses ResponseClaimTask as its parameter type, the same type claimTask sends.
     */
    fun cancelTask(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: ResponseClaimTask,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.cancelTask(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * param is a plain String handed straight to api.startRepair.
     */
    fun startRepair(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: String,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.startRepair(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Takes a Long parameter and delivers an Int result.
     */
    fun getQuotaData(
        tag: String?,
        data: MutableLiveData<Int>,
        param: Long,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL(tag, {
            onRequest { api.getQuotaData(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Same arguments as the request-style overdraftPay above, placed after tag and data; this form
     * routes through api and apiDSL instead of mService.
     */
    fun overdraftPay(
        tag: String?,
        data: MutableLiveData<String>,
        arrearsId: String,
        toNikeId: Long,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.overdraftPay(arrearsId, toNikeId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * The method takes param before userId, but api.creditPay receives userId first; keep that
     * order if either signature changes.
     */
    fun creditPay(
        tag: String?,
        data: MutableLiveData<Boolean>,
        param: BeanCreditOrderInfo,
        userId: Long,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.creditPay(userId, param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * avatar may be null and is forwarded as is, along with userId, orderNo and type in that
     * order.
     */
    fun getQRCode(
        tag: String?,
        data: MutableLiveData<String>,
        userId: Long,
        avatar: String?,
        orderNo: String,
        type: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.getQRCode(userId, avatar, orderNo, type) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * The first parameter is named loadingType but fills the same apiDSL slot that the other
     * methods fill with tag.
     */
    fun createOverdraft(
        loadingType: String?,
        data: MutableLiveData<String>,
        param: ResponseCreateOverdraft,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(loadingType, {
            onRequest { api.createOverdraft(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Delivers a String result, like createOverdraft, rather than the Boolean most action methods
     * use.
     */
    fun createRepair(
        tag: String?,
        data: MutableLiveData<String>,
        param: ResponseCreateRepair,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.createRepair(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Takes no tag and passes a fixed constant to apiDSL in its place; addAgent does the same.
     */
    fun successUpdateGo(
        data: MutableLiveData<String>,
        arrearsId: String,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL("", {
            onRequest { api.successUpdateGo(arrearsId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Identifies the record by a Long id and reports a String result.
     */
    fun deleteArrearsById(
        tag: String?,
        data: MutableLiveData<String>,
        id: Long,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.deleteArrearsById(id) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Reads back a ResponseCreateOverdraft, the same type that createOverdraft sends.
     */
    fun getOverdraftData(
        tag: String?,
        data: MutableLiveData<ResponseCreateOverdraft>,
        id: Long,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.getOverdraftData(id) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * This method and getOverdraftListForToNikeId differ only in which api query they call; both
     * pass userId as the only argument.
     */
    fun getOverdraftListForNikeId(
        tag: String?,
        data: MutableLiveData<ResultOverdraftList>,
        userId: Long,
        page: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.getOverdraftListForNikeId(userId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Counterpart of getOverdraftListForNikeId, calling the ToNikeId query.
     */
    fun getOverdraftListForToNikeId(
        tag: String?,
        data: MutableLiveData<ResultOverdraftList>,
        userId: Long,
        page: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.getOverdraftListForToNikeId(userId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * apiDSL overload of getRepairList. Every filter must be given here, though each may still be
     * null, and only page, not a page size, goes to api.
     */
    fun getRepairList(
        tag: String?,
        data: MutableLiveData<ResultRepairList>,
        userId: Long,
        companyId: String?,
        driverId: String?,
        startTime: String?,
        endTime: String?,
        page: Int,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(
            tag,
            {
                onRequest { api.getRepairList(userId, companyId, driverId, startTime, endTime, page) }
                onResponse { data.value = it }
            },
            viewModelScope,
            loading,
            error
        )
    }

    /**
     * The same orderId lookup as the request-style getRepairData, routed through api.
     */
    fun getRepairData(
        tag: String?,
        data: MutableLiveData<ResultRepairDetail>,
        orderId: String,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>?,
        error: MutableLiveData<NetError>?
    ) {
        apiDSL(tag, {
            onRequest { api.getRepairData(orderId) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * userId is a String here, while most other methods take a Long. id and deduct are Ints,
     * forwarded in the order userId, id, deduct.
     */
    fun repairPay(
        tag: String?,
        data: MutableLiveData<ResultAppPay>,
        userId: String,
        id: Int,
        deduct: Int,
        viewModelScope: CoroutineScope,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.repairPay(userId, id, deduct) }
            onResponse { data.value = it }
        }, viewModelScope, null, error)
    }

    /**
     * price and equipmentNum are both Strings and go to api without conversion here.
     */
    fun ureaPay(
        tag: String?,
        data: MutableLiveData<ResultAppPay>,
        price: String,
        equipmentNum: String,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.ureaPay(price, equipmentNum) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * name and phone are forwarded unchanged, and the Boolean result goes straight into data.
     */
    fun addAgent(
        data: MutableLiveData<Boolean>,
        name: String,
        phone: String,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL("", {
            onRequest { api.addAgent(name, phone) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

    /**
     * Sends the whole BeanMaintenanceRecord as one argument and delivers a String result.
     */
    fun uploadMaintenanceRecord(
        tag: String?,
        data: MutableLiveData<String>,
        param: BeanMaintenanceRecord,
        viewModelScope: CoroutineScope,
        loading: MutableLiveData<NetLoad>,
        error: MutableLiveData<NetError>
    ) {
        apiDSL(tag, {
            onRequest { api.uploadMaintenanceRecord(param) }
            onResponse { data.value = it }
        }, viewModelScope, loading, error)
    }

}
